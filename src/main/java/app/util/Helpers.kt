package app.util

import android.util.Log

/** Shared steps of hashCode, message text and error logging. */
object Helpers {
    /** One step of a 31-based hashCode: adds [value] to [hash], then multiplies by [multiplier]. */
    @JvmStatic
    fun hashStep(value: Int, hash: Int, multiplier: Int): Int = (hash + value) * multiplier

    @JvmStatic
    fun logError(message: String, tag: String, error: Throwable) {
        Log.e(tag, message + error.message)
    }
}

object HashUtil {
    @JvmStatic
    fun concat(value: Int, prefix: String): String = prefix + value
}
