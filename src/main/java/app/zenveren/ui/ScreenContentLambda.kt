/*
 * Runs one shared piece of screen logic chosen by kind: registering navigation routes,
 * updating a message's attachment row, sending a voice note, sending an edited file, or
 * filling a lazy list. All data sits in eight untyped slots. The secondary constructors place each
 * kind's values into slots whose names no longer describe them, and invoke casts them back. The
 * slot order in each constructor and the casts in its branch must change together, or invoke
 * throws ClassCastException. invoke always returns Unit.
 */
package app.zenveren.ui

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.text.input.TextFieldValue
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.sqlite.SQLiteConnection
import app.zenveren.ZenverenApp
import app.database.MessageEntity
import app.zenveren.list.IndexedKeyAccessor
import app.zenveren.navigation.addRoute
import app.zenveren.ui3.IndexedListAccessor
import app.zenveren.ui3.ItemKeySelector
import app.zenveren.ui3.ListPlaceholderContent
import app.zenveren.ui3.MediaFileHelper
import app.zenveren.ui3.PickerState
import app.zenveren.ui3.RecordingState
import app.zenveren.ui3.sendAudioMessage
import app.zenveren.ui3.sendVoiceNote
import app.zenveren.widgets.ListRowContent
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Lambda layar bersama; [kind] memilih isinya (rute NavHost, pembaruan
 *  lampiran di DB, kirim pesan suara, kirim gambar hasil edit, isi daftar). */
internal class ScreenContentLambda(
    @JvmField val app: Any?,
    @JvmField val scope: Any?,
    @JvmField val sendResult: Any?,
    @JvmField val onBack: Any?,
    @JvmField val mediaSource: Any?,
    @JvmField val docSource: Any?,
    @JvmField val replyTo: Any?,
    @JvmField val editing: Any?,
    @JvmField val kind: Int,
) : (Any?) -> Any? {
    // kind 3: kirim rekaman suara yang selesai.
    constructor(
        scope: CoroutineScope,
        composerText: MutableState<*>,
        replyTarget: MutableState<*>,
        app: ZenverenApp,
        threadId: String,
        recordingState: RecordingState,
        sendState: MutableState<*>,
        context: Context,
    ) : this(app, scope, context, threadId, recordingState, composerText, replyTarget, sendState, 3)

    // kind 4: kirim berkas hasil edit dan hapus berkas asalnya.
    constructor(
        original: File?,
        context: Context,
        pendingEdit: MutableState<*>,
        app: ZenverenApp,
        replyState: MutableState<*>,
        editState: MutableState<*>,
        statusState: MutableState<*>,
        threadId: String,
    ) : this(app, original, context, statusState, threadId, pendingEdit, replyState, editState, 4)

    // kind 5: isi LazyColumn.
    constructor(
        items: List<*>,
        pickerState: PickerState,
        placeholderState: MutableState<*>,
        selectionState: MutableState<*>,
        onSelect: Function1<*, *>,
        checkedState: MutableState<*>,
        expandedState: MutableState<*>,
        editState: MutableState<*>,
    ) : this(items, pickerState, onSelect, checkedState, expandedState, placeholderState, selectionState, editState, 5)

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0 uses the primary constructor. Its slots hold the app, the
                // NavHostController, a Context, two result launchers and three states, in that
                // order.
                val zenverenApp = app as ZenverenApp
                val navController = scope as NavHostController
                val context = sendResult as Context
                val resultLauncher = onBack as ActivityResultLauncher<*>
                val mediaLauncher = mediaSource as ActivityResultLauncher<*>
                val docState = docSource as MutableState<*>
                val replyState = replyTo as MutableState<*>
                val editState = editing as MutableState<*>
                val builder = arg as NavGraphBuilder
                // Five routes are registered, and each builder gets a kind index that selects its
                // screen. The chat route receives the same three states as home, but in a
                // different order.
                addRoute(builder, "home", composableLambdaInstance(1518009829, true, NavRouteBuilder(zenverenApp, navController, context, resultLauncher, mediaLauncher, docState as MutableState<Any?>, replyState as MutableState<Any?>, editState as MutableState<Any?>, 0)))
                addRoute(builder, "chat/{id}", composableLambdaInstance(2065287452, true, NavRouteBuilder(zenverenApp, navController, context, resultLauncher, mediaLauncher, editState as MutableState<Any?>, docState as MutableState<Any?>, replyState as MutableState<Any?>, 1)))
                addRoute(builder, "newgroup", composableLambdaInstance(-974897827, true, GroupRouteBuilder(zenverenApp, navController, 0)))
                addRoute(builder, "group/{id}", composableLambdaInstance(279884190, true, GroupRouteBuilder(zenverenApp, navController, 1)))
                addRoute(builder, "safety/{id}", composableLambdaInstance(1534666207, true, GroupRouteBuilder(zenverenApp, navController, 2)))
            }
            2 -> {
                // Kind 2 receives an SQLiteConnection and writes every attachment column of one
                // message row, always setting its status to READY.
                val attachmentId = app as String?
                val attachmentKey = scope as String?
                val attachmentName = sendResult as String?
                val attachmentMime = onBack as String?
                val attachmentSize = mediaSource as Long?
                val attachmentPath = docSource as String
                val attachmentDurationMs = replyTo as Long?
                val messageId = editing as String
                val connection = arg as SQLiteConnection
                val statement = connection.prepare("UPDATE messages SET attachmentId = ?, attachmentKey = ?, attachmentName = ?, attachmentMime = ?, attachmentSize = ?, attachmentPath = ?, attachmentDurationMs = ?, attachmentStatus = 'READY' WHERE id = ?")
                // Bind indices 1 to 8 follow the placeholders in the SQL. Nullable values become
                // SQL NULL, while attachmentPath and messageId are always bound as text.
                try {
                    if (attachmentId == null) statement.bindNull(1) else statement.bindText(1, attachmentId)
                    if (attachmentKey == null) statement.bindNull(2) else statement.bindText(2, attachmentKey)
                    if (attachmentName == null) statement.bindNull(3) else statement.bindText(3, attachmentName)
                    if (attachmentMime == null) statement.bindNull(4) else statement.bindText(4, attachmentMime)
                    if (attachmentSize == null) statement.bindNull(5) else statement.bindLong(5, attachmentSize)
                    statement.bindText(6, attachmentPath)
                    if (attachmentDurationMs == null) statement.bindNull(7) else statement.bindLong(7, attachmentDurationMs)
                    statement.bindText(8, messageId)
                    // A single step executes the update, and its return value is not read.
                    statement.step()
                } finally {
                    // close runs in finally, so the statement is released even when binding or
                    // stepping throws.
                    statement.close()
                }
            }
            // Kind 3 reads the slots its secondary constructor assigned. For example, docSource
            // holds the composer text and onBack holds the thread id.
            3 -> {
                val coroutineScope = scope as CoroutineScope
                val composerText = docSource as MutableState<TextFieldValue>
                val replyTarget = replyTo as MutableState<MessageEntity?>
                val zenverenApp = app as ZenverenApp
                val threadId = onBack as String
                val recordingState = mediaSource as RecordingState
                val sendState = editing as MutableState<*>
                val context = sendResult as Context
                val durationMs = arg as Long
                // The caption and reply id are read at invoke time, before launching, so later
                // edits to the composer do not change this send.
                val caption = composerText.value.annotatedString.text.trim()
                val replyId = replyTarget.value?.id
                // invoke returns at once, and sendVoiceNote runs later in coroutineScope.
                coroutineScope.launch {
                    sendVoiceNote(zenverenApp, threadId, caption, durationMs, replyId, recordingState, sendState, composerText, replyTarget, context)
                }
            }
            4 -> {
                val original = scope as File?
                val context = sendResult as Context
                val pendingEdit = docSource as MutableState<Any?>
                val zenverenApp = app as ZenverenApp
                val replyState = replyTo as MutableState<*>
                val editState = editing as MutableState<*>
                val statusState = onBack as MutableState<*>
                val threadId = mediaSource as String
                val edited = arg as File
                // The pending edit is cleared and the original file, when present, is deleted
                // before sending, so only the edited file remains.
                pendingEdit.value = null
                original?.delete()
                // The edited file is passed both as a content Uri from MediaFileHelper and as the
                // File itself.
                sendAudioMessage(zenverenApp, replyState, editState, statusState, threadId, context, MediaFileHelper.uriForFile(context, edited), true, file = edited)
            }
            1 -> throw IllegalArgumentException("kind $kind")
            else -> {
                val items = app as List<*>
                val pickerState = scope as PickerState
                val placeholderState = docSource as MutableState<*>
                val selectionState = replyTo as MutableState<*>
                val onSelect = sendResult as Function1<*, *>
                val checkedState = onBack as State<*>
                val expandedState = mediaSource as State<*>
                val editState = editing as MutableState<*>
                val listScope = arg as LazyListScope
                // An empty list adds one placeholder item keyed "kosong", and the items call below
                // then adds zero rows.
                if (items.isEmpty()) {
                    listScope.item(key = "kosong", content = { composableLambdaInstance(2052452635, true, ListPlaceholderContent(4, pickerState, placeholderState, selectionState)).invoke(this, currentComposer, 0) })
                }
                // Rows are addressed by index. One accessor gives each row's stable key and the
                // other its content type, so Compose can keep item state when rows move.
                listScope.items(
                    items.size,
                    IndexedKeyAccessor(7, ItemKeySelector(1), items),
                    IndexedListAccessor(3, items),
                    { index -> composableLambdaInstance(802480018, true, ListRowContent(items, onSelect, checkedState, expandedState, editState)).invoke(this, index, currentComposer, 0) },
                )
            }
        }
        return Unit
    }
}
