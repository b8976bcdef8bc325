// Stands in for the native libretro host (JNI library and cores): a plain stand-in, no emulation; frames are blank.
package com.mega.flix

import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

object NativeRetroCore {
    private val nextHandle = AtomicLong(1)
    /** Content size per handle: content of size 0 gives no frames. */
    private val contentSize = ConcurrentHashMap<Long, Long>()

    /** A handle for the content, 0 when the content file cannot be read. */
    fun nativeCreate(romPath: String, corePath: String?, saveDir: String, systemDir: String, hardwareRender: Boolean, players: Int): Long {
        val rom = File(romPath)
        if (!rom.isFile) return 0
        val handle = nextHandle.getAndIncrement()
        contentSize[handle] = rom.length()
        return handle
    }

    /** Runs one frame into the buffer (blank black); false when no frame came. */
    fun nativeRunFrame(handle: Long, buffer: IntArray, width: Int, height: Int): Boolean {
        val size = contentSize[handle] ?: return false
        if (size == 0L) return false
        buffer.fill(0xFF000000.toInt(), 0, minOf(buffer.size, width * height))
        return true
    }

    fun nativeSerialize(handle: Long): ByteArray? = if (contentSize.containsKey(handle)) byteArrayOf(1) else null

    fun nativeUnserialize(handle: Long, state: ByteArray): Boolean = contentSize.containsKey(handle) && state.isNotEmpty()

    fun nativeReset(handle: Long) {}

    fun nativeDestroy(handle: Long) {
        contentSize.remove(handle)
    }
}
