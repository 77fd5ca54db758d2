/*
 * Holds a chat composer's state as separate Compose MutableState fields, so any composable that
 * reads one field recomposes when that field changes. The two setters only write panelOpen and
 * recording.
 */
package app.zenveren.ui3

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.database.MessageEntity
import screens.ReplyTarget

/** Keadaan kolom tulis sebuah obrolan: balasan dan suntingan yang menunggu, draf, panel lampiran dan rekaman suara. */
class ComposerState {
    /**
     * A null replyingTo or editing means nothing is pending. text and savedText both start empty.
     */
    val replyingTo: MutableState<ReplyTarget?> = mutableStateOf(null)
    val editing: MutableState<MessageEntity?> = mutableStateOf(null)
    val text: MutableState<String> = mutableStateOf("")
    val savedText: MutableState<String> = mutableStateOf("")
    val undoRunnable: MutableState<Runnable?> = mutableStateOf(null)
    val panelOpen: MutableState<Boolean> = mutableStateOf(false)
    val recording: MutableState<Boolean> = mutableStateOf(false)

    fun setPanelOpen(open: Boolean) {
        panelOpen.value = open
    }

    fun setRecording(active: Boolean) {
        recording.value = active
    }
}
