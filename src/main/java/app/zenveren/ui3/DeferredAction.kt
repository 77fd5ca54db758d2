/*
 * Packs four deferred click actions into one () -> Unit, picked by the public constructor used.
 * Branch 0 stores a message and requests focus, branch 1 launches a load coroutine, branch 2
 * inserts an @mention into a text field, and the else branch opens a map at a meeting location.
 */
package app.zenveren.ui3

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.chat.MeetLocation
import app.chat.MentionQuery
import app.database.GroupMemberEntity
import app.database.MessageEntity
import app.zenveren.ZenverenApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Only the public constructors set branch (0 message, 1 launch, 2 mention, 3 location), so the
 * casts in invoke always match the values that constructor stored.
 */
class DeferredAction private constructor(private val branch: Int, private val payload: Any?, private val store: Any?, private val extra: Any?) : () -> Unit {
    constructor(context: Context, person: FoundPerson, location: MeetLocation) : this(3, context, person, location)

    constructor(scope: CoroutineScope, app: ZenverenApp, group: MessageEntity) : this(1, group, scope, app)

    @Suppress("UNUSED_PARAMETER")
    constructor(message: MessageEntity, itemScope: LazyItemScope, state: MutableState<MessageEntity?>, focus: j1.p_2) : this(0, message, state, focus)

    constructor(query: MentionQuery, member: GroupMemberEntity, state: MutableState<TextFieldValue>) : this(2, query, state, member)

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke() {
        // The state is written before requestFocus, and any exception from that call is swallowed,
        // so the stored message stays even if focus fails.
        when (branch) { 0 -> { (store as MutableState<MessageEntity?>).value = payload as MessageEntity; val focus = extra as j1.p_2; runCatching { focus.requestFocus() }; return }
            // The coroutine body is LoadSuspendLambda built from the app and the message, run in
            // the scope passed to the constructor.
            1 -> { (store as CoroutineScope).launch(block = LoadSuspendLambda((extra as ZenverenApp), payload as MessageEntity, null, 3)); return }
            2 -> { val st = store as MutableState<TextFieldValue>; val q = st.value.text; val m = payload as MentionQuery; val selection = st.value.selection; val name = (extra as GroupMemberEntity).name; val mention = "@" + name + " "
                // Text after the caret, without the rest of the word being typed
                val runOfText = q.substring(selection.start); val tail = zc.m_2.D0(runOfText, " ")
                val head = q.substring(0, m.start)
                // The caret lands just after the inserted mention: with m.start 3 and name Ana,
                // mention is "@Ana " (length 5), so the caret is at 8.
                val combined = head + mention + tail; val offset = mention.length + m.start; val pair = Pair(combined, offset); val updatedText = pair.first; val caret = pair.second; st.value = TextFieldValue(text = updatedText, selection = TextRange(caret, caret))
                return }
            else -> { val ctx = payload as Context; val name = (store as FoundPerson).name; val loc = extra as MeetLocation
                val lat = loc.latitude; val lng = loc.longitude
                // Uri.encode stops spaces or parentheses in the name from breaking the label; e.g.
                // lat -6.2, lng 106.8 and "Budi S" give geo:-6.2,106.8?q=-6.2,106.8(Budi%20S).
                val label = Uri.encode(name); val uriStr = "geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + label + ")"; val uri = Uri.parse(uriStr)
                // If startActivity throws for any reason, the failure is caught and a long toast
                // is shown instead of crashing.
                val result = runCatching { ctx.startActivity(Intent("android.intent.action.VIEW", uri)) }
                if (result.exceptionOrNull() != null) Toast.makeText(ctx, "Tidak ada aplikasi peta di ponsel ini.", Toast.LENGTH_LONG).show()
                return }
        }
    }
}
