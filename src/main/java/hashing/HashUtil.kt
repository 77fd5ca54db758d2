/*
 * Hash combining step, passed unchanged to Helpers.hashStep.
 */
package hashing

import app.util.Helpers

object HashUtil {
    @JvmStatic
    fun combine(value: Int, hash: Int, multiplier: Int): Int = Helpers.hashStep(value, hash, multiplier)
}
