package app.dispatch

import android.util.Log

object HashUtils {
    @JvmStatic
    fun prefixed(prefix: String, value: String): String = prefix + value

    @JvmStatic
    fun withSuffix(value: String, suffix: String): String = value + suffix

    @JvmStatic
    fun logValue(value: Int, message: String, tag: String) {
        Log.w(tag, message + value)
    }
}
