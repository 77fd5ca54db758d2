/*
 * Seven unrelated coroutine bodies live in one suspend-lambda class, and caseIndex chooses between
 * them. Each launch goes through create, which copies the captured arguments into a new instance.
 * For cases 0, 3 and 6, create also stores the launching CoroutineScope in receiver; the other
 * cases keep the receiver given at construction. invoke builds that copy and calls invokeSuspend
 * on it once. No body suspends, so each one runs to its end in that single call. The bodies write
 * attachment and media files, process a group sender-key message, reset UI flags, and copy bytes
 * to a content Uri.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.actions

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.chat.ChatRepository
import app.chat.ChatUtils
import app.chat.sanitizeFileName
import app.io.Streams
import app.log.Logs
import app.signal.SessionManager
import app.storage.DatabaseHelper
import app.zenveren.ui3.MediaFileHelper
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import org.signal.libsignal.protocol.groups.GroupSessionBuilder
import org.signal.libsignal.protocol.message.SenderKeyDistributionMessage
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Base64

/*
 * Coroutine bodies selected by caseIndex; cases 0, 3 and 6 get the launching scope as receiver.
 */
internal class BackgroundJob : SuspendLambda, Function2<CoroutineScope, Continuation<Any?>, Any?> {
    /**
     * caseIndex chooses both how create copies the object and which body invokeSuspend runs. Any
     * value above 5 falls to case 6 in create and to the else branch in invokeSuspend.
     */
    val caseIndex: Int
    var receiver: Any? = null
    /**
     * The arguments are untyped, and each body casts them to the types it expects. Arguments of
     * the wrong type fail with ClassCastException only when the body runs.
     */
    val arg0: Any?
    val arg1: Any?
    val arg2: Any?

    constructor(arg0: Any?, arg1: Any?, arg2: Any?, completion: Continuation<Any?>?, caseIndex: Int) : super(2, completion) {
        this.caseIndex = caseIndex
        this.arg0 = arg0
        this.arg1 = arg1
        this.arg2 = arg2
    }

    /**
     * This constructor is for cases that read a receiver supplied up front: a DatabaseHelper, a
     * message String or a Context.
     */
    constructor(receiver: Any?, arg0: Any?, arg1: Any?, arg2: Any?, completion: Continuation<Any?>?, caseIndex: Int) : super(2, completion) {
        this.caseIndex = caseIndex
        this.receiver = receiver
        this.arg0 = arg0
        this.arg1 = arg1
        this.arg2 = arg2
    }

    /**
     * Each launch gets a new instance, so per-run fields are never shared between launches.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val next = completion as Continuation<Any?>
        return when (caseIndex) {
            0 -> BackgroundJob(arg0, arg1, arg2, next, 0).also { it.receiver = value }
            1 -> BackgroundJob(receiver, arg0, arg1, arg2, next, 1)
            2 -> BackgroundJob(receiver, arg0, arg1, arg2, next, 2)
            3 -> BackgroundJob(arg0, arg1, arg2, next, 3).also { it.receiver = value }
            4 -> BackgroundJob(receiver, arg0, arg1, arg2, next, 4)
            5 -> BackgroundJob(receiver, arg0, arg1, arg2, next, 5)
            else -> BackgroundJob(arg0, arg1, arg2, next, 6).also { it.receiver = value }
        }
    }

    /**
     * Cases 0 and 4 always return Unit, whatever the body produced. Every other case returns the
     * body's own result.
     */
    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? = when (caseIndex) {
        0, 4 -> {
            (create(p1, p2) as BackgroundJob).invokeSuspend(Result.success(Unit))
            Unit
        }
        else -> (create(p1, p2) as BackgroundJob).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? = when (caseIndex) {
        0 -> throw IllegalStateException("case 0 is out of the build")
        // The name in arg0 goes through sanitizeFileName before it is used as a child of dir. The
        // return value of mkdirs is ignored.
        1 -> { val dir = (receiver as DatabaseHelper).dir
            dir.mkdirs()
            val file = File(dir, sanitizeFileName(arg0 as String))
            val stream = FileInputStream(arg1 as String)
            val encoded = arg2 as String
            // The nested use blocks close the output stream first and then the input stream, even
            // when the copy throws.
            stream.use {
                FileOutputStream(file).use { stream1 ->
                    val bytes = Base64.getDecoder().decode(encoded)
                    ChatUtils.copyAttachment(bytes, stream, stream1)
                }
            }
            file }
        // Everything from the first dot of arg2 onward is dropped before ".mp4" is added. For
        // example, "clip.final.mov" becomes "clip.mp4", and "clip" becomes "clip.mp4".
        2 -> { val helper = receiver as DatabaseHelper
            val name = arg0 as String
            val stream = FileInputStream(arg1 as File)
            var base = arg2 as String
            val dot = base.indexOf('.')
            if (dot != -1) {
                base = base.substring(0, dot)
            }
            DatabaseHelper.saveMedia(helper, name, stream, base.plus(".mp4"), "video/mp4") }
        3 -> { val repo = arg0 as ChatRepository
            val senderId = arg1 as String
            val distribution = arg2 as String
            // A decode, parse or processing failure anywhere in this block is caught. It is
            // reported, not rethrown, and the caller receives the Result either way.
            val outcome = runCatching {
                val manager = repo.sessionStore
                val message = SenderKeyDistributionMessage(repo.decoder.decode(distribution))
                GroupSessionBuilder(manager.store).process(SessionManager.toAddress(senderId), message)
            }
            val error = outcome.exceptionOrNull()
            if (error != null) {
                Logs.report("kunci grup ditolak: ", "Zenveren", error)
            }
            outcome }
        // Both flags are cleared before the optional toast. A null message in receiver clears the
        // flags and shows nothing.
        4 -> { val a = arg0 as MutableState<Boolean>
            val b = arg1 as MutableState<Boolean>
            a.value = false
            b.value = false
            val message = receiver as String?
            if (message != null) {
                Toast.makeText(arg2 as Context, message, Toast.LENGTH_LONG).show()
            }
            Unit }
        // The file from MediaFileHelper.createFile is copied into the Uri in "w" mode. Any
        // Exception gives false, including the NullPointerException from !! when no stream is
        // returned.
        5 -> { val context = receiver as Context
            val name = arg0 as String
            val sub = arg1 as String
            val uri = arg2 as Uri
            val file = MediaFileHelper.createFile(context, name, sub)
            try {
                context.contentResolver.openOutputStream(uri, "w")!!.use { stream ->
                    FileInputStream(file).use { stream1 -> Streams.copy(stream1, stream) }
                }
                true
            } catch (_: Exception) { false } }
        else -> { val context = arg0 as Context
            val uri = arg1 as Uri
            val bytes = arg2 as ByteArray
            try {
                context.contentResolver.openOutputStream(uri, "w")!!.use { stream ->
                    stream.write(bytes)
                }
                true
            } catch (e: Throwable) { false } }
    }
}
