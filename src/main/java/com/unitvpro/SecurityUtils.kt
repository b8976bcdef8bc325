package com.unitvpro

import android.content.Context

/**
 * The app's protected values and its blocked flag. No decoder is written: a plain value is handed back
 * unchanged, and a blanked hidden value ("") yields no marker (null), so a reply is judged blocked only by
 * what the server says.
 */
object SecurityUtils {
    /** Java callers reach decode() as SecurityUtils.Companion.decode(..). */
    @JvmField
    val Companion: SecurityUtils = this

    fun decode(value: String): String = value

    fun decodeString(value: String): String? = value.ifEmpty { null }

    fun setBlocked(context: Context, blocked: Boolean) {
        context.getSharedPreferences("SECURITY_PREFS", Context.MODE_PRIVATE).edit().putBoolean("BLOCKED", blocked).apply()
    }

    /** Whether the main app last found this device or its reseller blocked. */
    fun isBlocked(context: Context): Boolean =
        context.getSharedPreferences("SECURITY_PREFS", Context.MODE_PRIVATE).getBoolean("BLOCKED", false)

    /** Key the panel sends for a blocked device; the blanked hidden input stands for the panel's "blocked" key. */
    fun hash(value: String): String = value.ifEmpty { "blocked" }

    /** Text of the blocked screen; an empty message gets the general one. */
    fun buildMessage(message: String): String = message.ifEmpty { "This device has been blocked." }
}
