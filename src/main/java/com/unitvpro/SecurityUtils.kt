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
}
