/*
 * Holds a prefixed log tag and a one-hour delay of 3,600,000 milliseconds.
 */
package app.work

import app.dispatch.AppLogger
import java.util.concurrent.TimeUnit

object UnfinishedWorkConfig {
    val tag: String = AppLogger.tagWithPrefix("UnfinishedWorkListener")
    val delayMillis: Long = TimeUnit.HOURS.toMillis(1)
}
