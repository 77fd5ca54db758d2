package app.log

import android.util.Log

object Logs {
    /** A failure worth a warning in the log: [message] followed by the error's own message. */
    fun report(message: String, tag: String, error: Throwable) {
        Log.w(tag, message + error.message, error)
    }
}
