package util

import app.util.Helpers

object HashUtil {
    @JvmStatic
    fun combine(hash: Int, multiplier: Int, value: Long): Int = Helpers.hashStep(value.hashCode(), hash, multiplier)

    @JvmStatic
    fun countText(count: Int, prefix: String, suffix: String): String = prefix + count + suffix

    @JvmStatic
    fun logError(message: String, tag: String, error: Throwable) = Helpers.logError(message, tag, error)
}
