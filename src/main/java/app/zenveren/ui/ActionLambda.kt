@file:Suppress("UNCHECKED_CAST")

package app.zenveren.ui

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import app.zenveren.ZenverenApp
import core.Entry
import core.StateResetter
import d2.j1_2
import java.io.File
import java.io.FileOutputStream
import jobs.MemberUpdateJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.media.VoiceRecorder
import model.Conversation
import model.Message
import model.Setting
import app.zenveren.ui2.j2_2
import relay.RelayConnection
import repo.ConversationJob
import repo.GroupJob
import repo.Option
import s0.c1_2
import s0.n2_2
import s0.w0_2
import s0.y1_2
import util.AppStateJob
import util.ContextActions
import util.FileNames
import util.Permissions

/**
 * One callback type whose behaviour is picked by kind. Each case casts first, second and third
 * back to the types its caller passed, so a wrong kind for the arguments fails with
 * ClassCastException.
 */
class ActionLambda : () -> Any? {
    val kind: Int
    val first: Any?
    val second: Any?
    val third: Any?

    constructor(app: ZenverenApp, first: Any?, second: Any?, kind: Int) {
        this.kind = kind
        this.third = app
        this.first = first
        this.second = second
    }

    /**
     * Same as the first constructor with the arguments in another order; both put the app in
     * third, which is where every app-using case reads it.
     */
    constructor(first: Any?, app: ZenverenApp, second: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.third = app
        this.second = second
    }

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Always builds kind 3; owner is accepted but not stored.
     */
    constructor(composer: s0.r_2, changes: t0.a_2, scope: y1_2, owner: w0_2) {
        this.kind = 3
        this.first = composer
        this.second = changes
        this.third = scope
    }

    override fun invoke(): Any? {
        // Every case except 4, 5 and 6 ends by returning Unit.
        when (kind) {
            0 -> {
                val firstState = first as vd.v_2
                val secondState = second as vd.v_2
                val app = third as ZenverenApp
                StateResetter.reset(firstState)
                StateResetter.reset(secondState)
                val controller = app.sessionController()
                // tryEmit does not suspend; if the flow cannot take the event right now, it is
                // dropped.
                controller.resetEvents.tryEmit(Unit)
                controller.activeTask?.stop()
                app.messageStore().reset()
                // Cancels every relay connection that is still open
                val pool = app.relayPool()
                val connections = pool.connections as LinkedHashMap<*, *>
                // The values are read while holding the map's lock; the loop below runs outside
                // it.
                val snapshot = synchronized(connections) {
                    ec.n_2.q1(connections.values) as Iterable<*>
                }
                for (entry in snapshot) {
                    val connection = entry as RelayConnection
                    // Closed or already failed connections are left alone. For the rest, the retry
                    // state is reset before the socket is cancelled.
                    if (!connection.closed && connection.failure == null) {
                        val socket = connection.webSocket
                        connection.attempts = 0
                        connection.cancelRetry()
                        // A connection with no socket yet only has its retry state reset.
                        if (socket != null) {
                            socket.g!!.cancel()
                        }
                    }
                }
                // These jobs start only after the stores and connections above have been reset.
                val conversations = app.conversations()
                conversations.scope.launch(block = ConversationJob(conversations, null, 3))
                val groups = app.groups()
                groups.scope.launch(block = GroupJob(groups, null, 0))
            }

            1 -> {
                val app = third as ZenverenApp
                val groupId = first as String
                val memberIds = second as List<*>
                val groups = app.groups()
                // Runs on the groups' own scope rather than on a scope passed in by the caller.
                groups.scope.launch(block = MemberUpdateJob(groups, groupId, memberIds, true, null))
            }

            2 -> {
                val node = first as q.h_2
                val result = second as j2_2
                val request = third as q.d_2
                val queue = node.w
                // Resumes queued requests from the end of the queue while their bounds pass N0
                // against A. It stops at the first one that fails or when the queue is empty. A
                // request whose bounds are null is resumed.
                while (true) {
                    val vector = queue.a
                    var size = vector.h
                    if (size == 0) {
                        break
                    }
                    if (size == 0) {
                        throw NoSuchElementException("MutableVector is empty.")
                    }
                    size--
                    val bounds = (vector.f[size] as q.g_2).a_4.invoke() as k1.c_2?
                    if (if (bounds == null) false else !node.N0(bounds, node.A)) {
                        break
                    }
                    val current = queue.a
                    (current.k(current.h - 1) as q.g_2).b.resumeWith(Result.success(Unit))
                }
                // y is cleared only when M0 returns bounds that pass the same N0 check.
                if (node.y) {
                    val bounds = node.M0()
                    if (bounds != null && node.N0(bounds, node.A)) {
                        node.y = false
                    }
                }
                result.e = q.h_2.L0(node, request)
            }

            3 -> {
                val composer = first as s0.r_2
                val changes = second as t0.a_2
                val scope = third as y1_2
                val changeList = composer.M
                val savedChanges = changeList.b
                try {
                    changeList.b = changes
                    val savedScope = composer.G
                    val savedOffsets = composer.o
                    val savedMap = composer.v
                    composer.o = null
                    composer.v = null
                    try {
                        composer.G = scope
                        val savedFlag = changeList.e
                        try {
                            changeList.e = false
                            throw NullPointerException()
                        } finally {
                            changeList.e = savedFlag
                        }
                    } finally {
                        composer.G = savedScope
                        composer.o = savedOffsets
                        composer.v = savedMap
                    }
                } finally {
                    changeList.b = savedChanges
                }
            }

            4 -> {
                val anchor = first as s0.a_2?
                val writer = second as s0.c2_2
                val table = third as t0.k0_2
                // With no anchor, the writer is not moved before frames are read.
                if (anchor != null) {
                    writer.a(writer.c(anchor) - writer.t)
                }
                val frames = j7.f_2.j(writer, null, writer.t, null)
                val lastFrame = ec.n_2.c1(frames) as d1.a_2?
                val line = lastFrame?.a
                var tail: List<*> = table.e(line)
                // When there is a last frame and the table has entries, the first table entry is
                // replaced by a new frame for that line. Example: frames [a, b] with last line L
                // and entries [x, y] give [a, b, frame(L), y].
                if (line != null && !tail.isEmpty()) {
                    ec.n_2.U0(tail) as d1.a_2
                    val rest = ec.n_2.T0(1, tail)
                    tail = ec.n_2.g1(v1.c_2.t0(d1.a_2(null, line)), rest)
                }
                return ec.n_2.g1(frames, tail)
            }

            5 -> {
                val provider = first as s0.e0_2
                val state = second as v.q_2
                val scope = third as v.c_2
                val value = provider.value as v.h_2
                val map = ac.m_2((state.e.e as w.v_2).value as wc.d_2, value)
                return v.j_2(state, value, scope, map)
            }

            6 -> {
                val responder = first as x.e_2
                val rect = x.e_2.L0(responder, second as j1_2, third as d2.k0_2)
                var result: k1.c_2? = null
                if (rect != null) {
                    val node = responder.t
                    // When node.A equals 0 the message is reported, but the rect is still computed
                    // and returned.
                    if (a3.l_2.a(node.A, 0L)) {
                        s.b_2.c("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    // The xor flips the top bit of each 32-bit half of the value from P0 before it
                    // is applied to the rect. A null rect from L0 gives a null result.
                    result = rect.k(node.P0(rect, node.A) xor 0x8000000080000000uL.toLong())
                }
                return result
            }

            7 -> {
                val scope = first as CoroutineScope
                val app = third as ZenverenApp
                val state = second as s0.x0_2
                // Kinds 7 and 8 launch on the scope passed in, not the app scope.
                scope.launch(block = AppStateJob(app, state, null, 1))
            }

            8 -> {
                val scope = first as CoroutineScope
                val app = third as ZenverenApp
                val conversation = second as Conversation
                scope.launch(block = AppActionJob(app, conversation, null, 18))
            }

            9 -> {
                val onChoose = first as (Any?) -> Any?
                val option = second as Option
                (third as s0.x0_2).value = false
                onChoose(option)
            }

            10 -> {
                val app = third as ZenverenApp
                val recorder = first as VoiceRecorder
                val showing = second as s0.x0_2
                val recording = recorder.current()
                // A recording without a file skips the delete; the pending recording and the flag
                // are cleared either way.
                if (recording != null) {
                    val file = recording.file as File?
                    file?.delete()
                }
                recorder.pending = null
                showing.value = false
                app.audio().release()
            }

            11 -> {
                val app = third as ZenverenApp
                val selected = first as s0.x0_2
                val message = second as Message
                selected.value = null
                // The selection is cleared at once, before the launched job runs.
                app.appScope.launch(block = AppActionJob(app, message, null, 20))
            }

            12 -> {
                val options = first as List<*>
                val onSelect = second as (Any?) -> Any?
                val index = ((third as s0.x0_2).value as Number).toInt()
                // A null duration means no end: Long.MAX_VALUE is passed instead of now plus the
                // duration. Example: 3600000 at time T gives T + 3600000.
                val duration = (options[index] as Pair<*, *>).second as Long?
                onSelect(if (duration == null) Long.MAX_VALUE else System.currentTimeMillis() + duration)
            }

            13 -> {
                val onConfirm = first as (Any?) -> Any?
                val text = second as String
                (third as s0.x0_2).value = false
                onConfirm(text)
            }

            14 -> {
                val app = third as ZenverenApp
                val hidden = first as s0.x0_2
                val shown = second as s0.x0_2
                // Order: the first flag off, the app marked active, then the second flag on.
                hidden.value = false
                app.setActive(true)
                shown.value = true
            }

            15 -> {
                val condition = first as n2_2
                val whenTrue = second as s0.x0_2
                val whenFalse = third as s0.x0_2
                // Exactly one of the two flags is set, and neither is cleared here.
                if (condition.value as Boolean) {
                    whenTrue.value = true
                } else {
                    whenFalse.value = true
                }
            }

            16 -> {
                val onToggle = first as (Any?) -> Any?
                val setting = second as Setting
                (third as s0.x0_2).value = false
                onToggle(!setting.enabled)
            }

            17 -> ContextActions.launch(first as Context, second as String, third as String)

            18 -> {
                val context = first as Context
                val launcher = second as d.g_2
                // When the flag is true, the system settings page for this app is opened.
                // Otherwise the required and optional permissions are requested in one call.
                if ((third as s0.x0_2).value as Boolean) {
                    context.startActivity(
                        Intent(
                            "android.settings.APPLICATION_DETAILS_SETTINGS",
                            Uri.parse("package:" + context.packageName)
                        )
                    )
                } else {
                    launcher.Z(
                        (ec.n_2.S0(ec.n_2.g1(Permissions.required, Permissions.optional())) as Collection<String>)
                            .toTypedArray()
                    )
                }
            }

            19 -> {
                val onSave = first as (Any?, Any?) -> Any?
                val text = second as s0.x0_2
                val color = third as s0.x0_2
                // Surrounding whitespace is dropped before saving.
                val trimmed = (text.value as String).trim()
                val packed = (color.value as l1.s_2).a
                onSave(trimmed, l1.s_2(packed))
            }

            20 -> {
                val context = first as Context
                val bytes = second as ByteArray
                val name = third as String
                // Writes the photo to the cache and shares it through the FileProvider
                val directory = File(context.cacheDir, "lihat")
                // The result of mkdirs is ignored. If the directory cannot be made, the write
                // throws and the toast is shown.
                directory.mkdirs()
                val file = File(directory, FileNames.sanitize(name))
                // runCatching catches any exception from opening or writing the file.
                val failure = runCatching {
                    FileOutputStream(file).use { it.write(bytes) }
                }.exceptionOrNull()
                if (failure != null) {
                    Toast.makeText(context, "Foto tidak bisa dibagikan.", Toast.LENGTH_LONG).show()
                } else {
                    // The authority is the package name plus ".files"; it must match the
                    // FileProvider the app declares.
                    val uri = FileProvider.getUriForFile(context, context.packageName + ".files", file)
                    val intent = Intent("android.intent.action.SEND").setType("image/jpeg")
                        .putExtra("android.intent.extra.STREAM", uri)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // Putting the URI in ClipData as well lets the read grant flag cover it.
                    intent.clipData = ClipData.newRawUri("Foto profil", uri)
                    context.startActivity(
                        Intent.createChooser(intent, "Bagikan foto").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    )
                }
            }

            21 -> {
                val onEmpty = first as () -> Any?
                val data = second as s0.x0_2
                val confirm = third as s0.x0_2
                // With no bytes the callback runs; otherwise only the confirm flag is set.
                if (data.value as ByteArray? == null) {
                    onEmpty()
                } else {
                    confirm.value = true
                }
            }

            else -> {
                // Any kind above 21 lands here.
                val entry = first as Entry
                val app = third as ZenverenApp
                (second as c1_2).i(entry.id)
                // The overview is refreshed after i is called with the entry id.
                app.overview().refresh()
            }
        }
        return Unit
    }
}
