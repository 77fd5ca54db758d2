/*
 * Draws the row for one index of the message list, reading the Message from members and handing
 * it, with flags and click actions, to ChatMessageList.MessageRow. A non-null query makes
 * selection, sender labels and the sender-click action depend on selectedPinState and
 * membersState. Each action is taken from composer.O() and is rebuilt and stored with k0 only when
 * its checked inputs report a change or the stored value is the s0.n_2.a sentinel. Every optional
 * action sits between an a0 call with its own key and p(false), on both branches.
 */
package app.zenveren.ui3

import android.content.Context
import app.zenveren.ZenverenApp
import core.MessageRules
import model.GroupMember
import model.Message

/** Item content of the message list: one message row per index. */
class ContactListItemContent(
    val context: Context,
    val app: ZenverenApp,
    val scope: cd.v_2,
    val navigator: j1.p_2,
    val query: String?,
    val currentUserName: String?,
    val chatId: String?,
    val members: List<*>,
    val reactionList: List<*>,
    val allMembers: List<*>,
    val messagesById: Map<String, *>,
    val selectedState: s0.x0_2,
    val selectedPinState: s0.x0_2,
    val membersState: s0.x0_2,
    val removeState: s0.x0_2,
    val userIdState: s0.x0_2,
    val mutedState: s0.x0_2,
    val nameState: s0.x0_2,
    val expandState: s0.x0_2,
    val repository: v.q_2,
    val callbacks: MessageCallbacks,
    val showRemove: Boolean,
) : rc.g_2 {
    override fun d(o: Any?, o1: Any?, o2: Any?, o3: Any?): Any? {
        val itemScope = o as v.c_2
        val index = (o1 as Number).toInt()
        val composer = o2 as s0.r_2
        val changed = (o3 as Number).toInt()
        // When the caller left the bits under mask 6 at zero, they are filled from
        // composer.f(itemScope) as 4 or 2; the bits under mask 0x30 are filled the same way from
        // composer.d(index) as 32 or 16.
        var dirty = if ((changed and 6) == 0) {
            (if (composer.f(itemScope)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.d(index)) 32 else 16)
        }
        // Worked case: changed 128 with both checks false gives dirty 2|128|16 = 146, and 146 and
        // 0x93 is 146, so the second argument is false. With changed 0, dirty is 18 and the
        // argument is true. When R returns false the row body is skipped and U is called instead.
        if (composer.R(dirty and 1, (dirty and 0x93) != 146)) {
            val item = members[index] as Message
            composer.a0(-1405679376)
            // With a query, a row is selected when its sender equals selectedPinState; without
            // one, it is selected when the sender differs from currentUserName.
            val selected = if (query != null) item.sender == selectedPinState.value else item.sender != currentUserName
            val senderName: String? = if (query != null && item.sender != selectedPinState.value) {
                // A sender missing from membersState, or one without a display name, gets the
                // fixed former-member label instead of null.
                val member = (membersState.value as List<*>).find { (it as GroupMember).userId == item.sender } as GroupMember?
                member?.displayName ?: "Mantan anggota"
            } else {
                null
            }
            val empty = s0.n_2.a
            val onSenderClick: rc.a_2?
            if (query != null) {
                val activeCount = (membersState.value as List<*>).count { !(it as GroupMember).hasLeft }
                // Only offered for groups of at most 32 active members.
                if (activeCount <= 32) {
                    composer.a0(-1405221910)
                    val invalid = composer.f(item)
                    var action = composer.O()
                    if (invalid || action === empty) {
                        action = DeferredAction(item, removeState, 0)
                        composer.k0(action)
                    }
                    onSenderClick = action as rc.a_2
                    composer.p(false)
                } else {
                    composer.a0(-1405141310)
                    composer.p(false)
                    onSenderClick = null
                }
            } else {
                composer.a0(-1405141310)
                composer.p(false)
                onSenderClick = null
            }
            val highlighted = userIdState.value == item.id
            app.refreshSession()
            val onDelete: rc.a_2?
            if (MessageRules.canModify(item)) {
                composer.a0(-1404766613)
                val invalid = composer.f(item)
                var action = composer.O()
                if (invalid || action === empty) {
                    action = DeferredAction(item, mutedState, 1)
                    composer.k0(action)
                }
                onDelete = action as rc.a_2
                composer.p(false)
            } else {
                composer.a0(-1404686974)
                composer.p(false)
                onDelete = null
            }
            val replyToId = item.replyToId
            val reply: v.f_2?
            if (replyToId == null) {
                composer.a0(-1404403573)
                composer.p(false)
                reply = null
            } else {
                composer.a0(-1404403572)
                val original = messagesById[replyToId] as Message?
                var replySender = if (original != null) {
                    ChatMessageList.replySenderName(query, currentUserName, selectedPinState, membersState, nameState, original.sender)
                } else {
                    null
                }
                // A reply whose original is missing gets an empty sender name, the placeholder
                // text and no click action.
                if (replySender == null) {
                    replySender = ""
                }
                val replyText = original?.text ?: "Pesan asli tidak tersedia"
                val onReplyClick: rc.a_2?
                if (original == null) {
                    composer.a0(1906476217)
                    composer.p(false)
                    onReplyClick = null
                } else {
                    composer.a0(1906476218)
                    // Kotlin's or does not short-circuit, so all four inputs are checked on every
                    // pass.
                    val invalid = composer.h(scope) or composer.h(allMembers) or composer.f(replyToId) or composer.f(repository)
                    var action = composer.O()
                    if (invalid || action === empty) {
                        action = ScrollToReplyAction(scope, allMembers, repository, replyToId, userIdState)
                        composer.k0(action)
                    }
                    onReplyClick = action as rc.a_2
                    composer.p(false)
                }
                reply = v.f_2(replySender, replyText, onReplyClick, 13)
                composer.p(false)
            }
            var onLongPress: rc.a_2? = null
            // System messages never get a long-press action, and no row gets one when showRemove
            // is false.
            if (showRemove && item.sender != "system") {
                composer.a0(-1403260044)
                val invalid = composer.f(selectedState) or composer.f(item) or
                    (((dirty and 0xe) xor 6) > 4 && composer.f(itemScope) || (dirty and 6) == 4)
                var action = composer.O()
                if (invalid || action === empty) {
                    action = MessageAction(item, itemScope, selectedState, navigator)
                    composer.k0(action)
                }
                onLongPress = action as rc.a_2
                composer.p(false)
            } else {
                composer.a0(-1403066046)
                composer.p(false)
            }
            // The open, context and info actions are built for every row, unlike the optional
            // actions above.
            val invalidOpen = composer.h(scope) or composer.h(app) or composer.f(item)
            var onOpen = composer.O()
            if (invalidOpen || onOpen === empty) {
                onOpen = MessageAction(scope, app, item)
                composer.k0(onOpen)
            }
            val invalidContext = composer.h(context)
            var contextAction = composer.O()
            if (invalidContext || contextAction === empty) {
                contextAction = j0.a_2(context)
                composer.k0(contextAction)
            }
            val invalidInfo = composer.f(item)
            var onInfo = composer.O()
            if (invalidInfo || onInfo === empty) {
                onInfo = DeferredAction(item, expandState, 2)
                composer.k0(onInfo)
            }
            ChatMessageList.MessageRow(app, item, currentUserName, selected, senderName, onSenderClick, onOpen as rc.a_2, highlighted,
                contextAction as rc.c_2, onInfo as rc.a_2, reactionList, chatId, reply, onLongPress, onDelete, callbacks, composer, 0)
            composer.p(false)
        } else {
            composer.U()
        }
        return dc.z_2.a
    }
}
