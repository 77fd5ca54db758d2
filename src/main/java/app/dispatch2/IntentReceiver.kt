package app.dispatch2

import android.content.Intent

/** Receives an intent with its request code, as [IntentRunnable] hands them on. */
fun interface IntentReceiver {
    fun receive(intent: Intent, requestCode: Int)
}
