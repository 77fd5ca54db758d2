/*
 * Schedules a message through the repository and, on success, resets the composer. It clears
 * sending, empties the draft, takes the pending reply, saves the text, drops the undo action,
 * stops recording, and toasts the scheduled day label. A ChatException from scheduling shows its
 * message, or a fallback, and returns before any composer state changes.
 */
package app.zenveren.ui3

import android.content.Context
import app.zenveren.ZenverenApp
import app.chat.ChatDates
import app.chat.ChatException
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal suspend fun scheduleMessageJob(
    app: ZenverenApp,
    peerId: String,
    body: String,
    scheduledTime: Long,
    mediaPath: String,
    composerState: ComposerState,
    sending: MutableState<Boolean>,
    draft: MutableState<TextFieldValue>,
    replyTo: MutableState<String?>,
    context: Context,
) {
    try {
        app.repository().scheduleMessage(peerId, body, scheduledTime, mediaPath, System.currentTimeMillis())
    } catch (e: ChatException) {
        context.showToast(e.message ?: "Jadwal tidak bisa dipakai.")
        // Returning here leaves the draft, reply target and sending flag as they were.
        return
    }
    try {
        sending.value = false
        draft.value = TextFieldValue("")
        takePendingReply(replyTo)
        // savedText takes the composer's current text before the undo runnable is cleared.
        composerState.savedText.value = composerState.text.value
        composerState.undoRunnable.value = null
        composerState.setRecording(false)
        context.showToast("Pesan dijadwalkan ${ChatDates.formatDayLabel(scheduledTime, System.currentTimeMillis())}.")
    } catch (e: ChatException) {
        context.showToast(e.message ?: "Jadwal tidak bisa dipakai.")
    }
}
