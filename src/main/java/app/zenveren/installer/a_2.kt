/*
 * Bundles eight click actions into one callable object. Each constructor either fixes a kind
 * number or takes one, and stores its captured values in the six fields. invoke() switches on that
 * kind, casts the fields back to the types its branch expects and runs the action. Most branches
 * first set Compose state on the calling thread and then launch the slow work in a coroutine, so
 * the screen reacts before that work ends.
 */
package app.zenveren.installer

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.input.TextFieldValue
import app.zenveren.ZenverenApp
import app.zenveren.ui3.*
import app.database.MessageEntity as Message
import devices.LinkedDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import permission.openAppSettings
import permission.requestPermission
import pin.normalizePin
import screens.AccountViewModel
import screens.ReplyTarget
import screens.isBlockedFile
import app.media.VoiceRecorder

/**
 * Beberapa lambda yang digabung dalam satu kelas; [f] memilih lambda yang dijalankan,
 * nilai yang ditangkap ada di [h], [i], [g], [j], [k] dan [l].
 */
@Suppress("UNCHECKED_CAST")
class a_2 private constructor(
    @JvmField val f: Int,
    @JvmField val h: Any?,
    @JvmField val i: Any?,
    @JvmField val g: Any?,
    @JvmField val j: Any?,
    @JvmField val k: Any?,
    @JvmField val l: Any?,
) : () -> Unit {

    /**
     * Kind 1 layout: h holds the context, i the app, g the key, j the launcher, and k and l the
     * two Boolean states, in the order branch 1 casts them.
     */
    constructor(
        context: Context,
        app: ZenverenApp,
        key: String,
        launcher: d.g_2<Unit>,
        first: MutableState<*>,
        second: MutableState<*>,
    ) : this(1, context, app, key, launcher, first, second)

    /**
     * The third argument goes to j and the fourth to g, swapped against the parameter order. A
     * caller must pass its values so they land where its branch in invoke() reads them, or the
     * cast fails at run time with ClassCastException.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        sixth: Any?,
        kind: Int,
    ) : this(kind, first, second, fourth, third, fifth, sixth)

    /**
     * The state lands in j and the text in g. This fits kinds 4 and 5, which read a String chat id
     * from g and a MutableState from j.
     */
    constructor(
        first: Any?,
        second: Any?,
        state: MutableState<*>,
        fourth: Any?,
        fifth: Any?,
        text: String,
        kind: Int,
    ) : this(kind, first, second, text, state, fourth, fifth)

    /**
     * Kind 2 layout: status goes to g, scope to h, MIME type to i, message to j, context to k and
     * app to l.
     */
    constructor(
        status: String,
        scope: CoroutineScope,
        mimeType: String,
        message: Message,
        context: Context,
        app: ZenverenApp,
    ) : this(2, scope, mimeType, status, message, context, app)

    override fun invoke() {
        when (f) {
            1 -> {
                val context = h as Context
                val app = i as ZenverenApp
                val key = g as String
                // Passes the launcher and both Boolean states to requestPermission. It also passes
                // one callback that opens this app's system settings and one that reports the
                // granted permission to the app under the captured key.
                requestPermission(
                    context,
                    j as d.g_2<Unit>,
                    k as MutableState<Boolean>,
                    l as MutableState<Boolean>,
                    { openAppSettings(context) },
                    { app.onPermissionGranted(key) },
                )
            }
            2 -> {
                val status = g as String
                val scope = h as CoroutineScope
                val mimeType = i as String
                val message = j as Message
                val context = k as Context
                val app = l as ZenverenApp
                // Only the exact status READY opens the file. Any other status, including an
                // unknown one, starts a download instead.
                if (status == "READY") {
                    // A file that isBlockedFile rejects only gets a long toast and is never
                    // opened.
                    if (isBlockedFile(mimeType, message.attachmentName ?: "")) {
                        Toast.makeText(context, "File aplikasi tidak bisa dibuka dari Wuzchat demi keamanan.", Toast.LENGTH_LONG)
                            .show()
                    } else {
                        scope.launch { app.openAttachment(message, mimeType, context) }
                    }
                } else {
                    scope.launch { app.downloadAttachment(message) }
                }
            }
            3 -> {
                // matches must hold at least one message, because the modulo below divides by its
                // size and throws on zero.
                val matches = h as List<Message>
                val scope = i as CoroutineScope
                val index = j as MutableState<Int>
                val messages = g as List<Message>
                val listState = k as v.q_2
                val highlighted = l as MutableState<Message?>
                // Lompat bergiliran ke hasil berikutnya.
                val message = matches[index.value % matches.size]
                // With 3 matches and index 4, 4 % 3 = 1 picks the second match and index becomes
                // 5. Each click moves one match on and wraps back to the first after the last.
                index.value = index.value + 1
                // The scroll gets the full message list, the list state and the highlight state,
                // and runs in a coroutine so the click returns at once.
                scope.launch { scrollToMessage(messages, listState, message, highlighted) }
            }
            4 -> {
                val recorder = h as VoiceRecorder
                val app = i as ZenverenApp
                val recording = j as MutableState<Boolean>
                val context = k as Context
                val replyState = l as MutableState<String?>
                val chatId = g as String
                // The listener is cleared and the recording flag reset whether or not a clip came
                // back. A null clip is reported to the user as a too-short recording.
                val clip = recorder.stop()
                recorder.listener = null
                recording.value = false
                if (clip == null) {
                    context.showToast("Rekaman terlalu pendek.")
                } else {
                    // The pending reply is read only when there is a clip to send. The upload runs
                    // in app.appScope, since this kind captures no other scope.
                    val replyTo = takePendingReply(replyState)
                    app.appScope.launch { app.sendVoice(chatId, clip, replyTo, context) }
                }
            }
            5 -> {
                val composer = h as ComposerState
                val scope = i as CoroutineScope
                val input = j as MutableState<TextFieldValue>
                val replyState = k as MutableState<String?>
                val app = l as ZenverenApp
                val chatId = g as String
                // The text is trimmed and the field cleared before sending. The reply target, edit
                // mode and panel are then reset, so the composer is empty again while sendText is
                // still running.
                val text = input.value.text.trim()
                input.value = TextFieldValue("")
                val replyTo = takePendingReply(replyState)
                // The reply target must be read before replyingTo is set to null two lines below;
                // in the other order the send would always get a null target.
                val target: ReplyTarget? = composer.replyingTo.value
                composer.replyingTo.value = null
                composer.editing.value = null
                composer.setPanelOpen(false)
                scope.launch { app.sendText(chatId, text, replyTo, target) }
            }
            6 -> {
                val scope = h as CoroutineScope
                val pinInput = i as State<String>
                val codeInput = j as State<String>
                val error = g as MutableState<String?>
                val busy = k as MutableState<Boolean>
                val viewModel = l as AccountViewModel
                // normalizePin yields null for an unusable PIN. The recovery code keeps only its
                // digits and must then be exactly 30 long: spaced input passes if 30 digits
                // remain, while 29 digits give null.
                val pin = normalizePin(pinInput.value)
                val code = codeInput.value.filter { it.isDigit() }.takeIf { it.length == 30 }
                // The PIN is checked first, so only one error message shows at a time.
                if (pin == null) {
                    error.value = "PIN terdiri dari 8 karakter, angka 0-9 dan huruf A-Z."
                } else if (code == null) {
                    error.value = "Kode pemulihan terdiri dari 30 angka."
                } else {
                    // busy is raised and the old error cleared before the launch, and recover also
                    // receives both states.
                    busy.value = true
                    error.value = null
                    scope.launch { viewModel.recover(pin, code, error, busy) }
                }
            }
            7 -> {
                val scope = h as CoroutineScope
                val busy = i as MutableState<Boolean>
                val error = j as MutableState<String?>
                val action = g as Function<*>
                val viewModel = k as AccountViewModel
                val state = l as MutableState<*>
                // Same order as kind 6 but with no input checks: busy on and error cleared, then
                // runAction gets the captured action, state, error and busy.
                busy.value = true
                error.value = null
                scope.launch { viewModel.runAction(action, state, error, busy) }
            }
            else -> {
                // Any kind other than 1 to 7 ends here. The error and the previous result are
                // cleared and busy is raised before unlinkDevice starts; unlinkDevice receives the
                // result and busy states.
                val device = h as LinkedDevice
                val error = i as MutableState<String?>
                val scope = j as CoroutineScope
                val busy = g as MutableState<Boolean>
                val result = k as MutableState<Any?>
                val app = l as ZenverenApp
                error.value = null
                busy.value = true
                result.value = null
                scope.launch { app.unlinkDevice(device, result, busy) }
            }
        }
    }
}
