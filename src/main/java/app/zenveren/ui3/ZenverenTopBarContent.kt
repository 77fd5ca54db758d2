/*
 * Draws the trailing actions of the chat top bar in three conditional parts. An ACCEPTED contact
 * gets two icon buttons, and an ACTIVE chat with non-empty items gets two invite buttons. The
 * third part is a box holding a menu button and a dropdown whose body is TopBarMenuContent.
 * Contact, chat and message data come from the statusState, accountState and contactsState values,
 * and the StateAction and MenuDismissAction callbacks are built around inviteState and
 * expandedState. Each part opens with an a0 call and closes with p(false), so the group calls stay
 * balanced whichever branch runs.
 */
package app.zenveren.ui3

import app.zenveren.ZenverenApp
import app.database.ContactEntity as ContactInfo
import app.database.GroupEntity as ChatInfo
import app.database.MessageEntity as Message
import s0.*

/** Actions of the chat top bar, including the overflow menu. */
class ZenverenTopBarContent(
    val onPrimaryAction: rc.a_2<*>,
    val onSecondaryAction: rc.a_2<*>,
    val items: ArrayList<*>,
    val displayName: String?,
    val phoneNumber: String?,
    statusState: s0.x0_2<Any?>,
    val accountState: s0.x0_2<Any?>,
    val inviteState: s0.x0_2<Any?>,
    val contactsState: s0.x0_2<Any?>,
    val expandedState: s0.x0_2<Any?>,
    val showDivider: Boolean,
    val app: ZenverenApp,
    val myPin: String?,
    val theme: ChatColors,
    val selectedState: s0.x0_2<Any?>,
    val searchState: s0.x0_2<Any?>,
) : rc.f_2<Any?, Any?, Any?, Any?> {
    val statusState: s0.n2_2 = statusState

    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        val composer = o1 as s0.r_2
        val changed = o2 as Int
        if (composer.R(changed and 1, (changed and 0x11) != 16)) {
            val contact = statusState.value as ContactInfo?
            if (contact?.state == "ACCEPTED") {
                composer.a0(1651955245)
                p0.s2_2.d(onPrimaryAction, null, false, null, null, CallActions.acceptedPrimaryIcon, composer, 1572864, 62)
                p0.s2_2.d(onSecondaryAction, null, false, null, null, CallActions.acceptedSecondaryIcon, composer, 1572864, 62)
            } else {
                composer.a0(1624007319)
            }
            composer.p(false)
            val chat = accountState.value as ChatInfo?
            val active = chat?.state == "ACTIVE"
            val empty = s0.n_2.a
            // The contents of items are not read; only its emptiness matters.
            if (active && !items.isEmpty()) {
                composer.a0(1652371327)
                var first = composer.O()
                // Both invite actions are created once, on the sentinel, and carry different
                // StateAction codes on the same inviteState.
                if (first === empty) {
                    first = StateAction(inviteState, 27)
                    composer.k0(first)
                }
                p0.s2_2.d(first as rc.a_2<*>, null, false, null, null, CallActions.activeFirstIcon, composer, 1572870, 62)
                var second = composer.O()
                if (second === empty) {
                    second = StateAction(inviteState, 28)
                    composer.k0(second)
                }
                p0.s2_2.d(second as rc.a_2<*>, null, false, null, null, CallActions.activeSecondIcon, composer, 1572870, 62)
            } else {
                composer.a0(1624007319)
            }
            composer.p(false)
            val messages = contactsState.value as List<*>
            // True when at least one message was not sent by the system.
            val hasUserMessages = messages.any { (it as Message).senderId != "system" }
            // canManage is true only for a contact with neither displayName nor phoneNumber, a
            // non-null status and a state other than BLOCKED.
            val canManage = if (displayName == null && phoneNumber == null && statusState.value != null) {
                (statusState.value as ContactInfo?)?.state != "BLOCKED"
            } else {
                false
            }
            // The menu is left out only when all four checks fail; for example, a non-null
            // displayName alone keeps it, even with no user messages.
            if (!hasUserMessages && !canManage && displayName == null && phoneNumber == null) {
                composer.a0(1624007319)
                composer.p(false)
            } else {
                composer.a0(1653132129)
                // Box layout holding the menu button and its dropdown.
                val measurePolicy = t.m_2.d(e1.c_2.f, false)
                val hash = java.lang.Long.hashCode(composer.T)
                val locals = composer.l()
                val modifier = e1.a_2.c(e1.p_2.a, composer)
                val constructor = d2.j_2.b
                composer.d0()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.n0()
                }
                s0.b_2.w(measurePolicy, d2.j_2.e, composer)
                s0.b_2.w(locals, d2.j_2.d, composer)
                val setHash = d2.j_2.f
                // a7.m_2.t runs when S is true or when the value from O() differs from the hash
                // taken from composer.T.
                if (composer.S || composer.O() != hash) {
                    a7.m_2.t(hash, composer, hash, setHash)
                }
                s0.b_2.w(modifier, d2.j_2.c, composer)
                var openMenu = composer.O()
                val expanded = expandedState
                if (openMenu === empty) {
                    openMenu = StateAction(expanded, 29)
                    composer.k0(openMenu)
                }
                p0.s2_2.d(openMenu as rc.a_2<*>, null, false, null, null, CallActions.menuIcon, composer, 1572870, 62)
                // A non-Boolean value in expandedState throws ClassCastException here.
                val isExpanded = expanded.value as Boolean
                var dismiss = composer.O()
                if (dismiss === empty) {
                    dismiss = MenuDismissAction(expanded, 0)
                    composer.k0(dismiss)
                }
                // The dropdown body captures canManage and hasUserMessages as computed on this
                // pass, along with expandedState, selectedState, contactsState and searchState.
                p0.o_2.a(isExpanded, dismiss as rc.a_2<*>, null, 0L, null, null, null, 0L, 0.0f, 0.0f,
                    a1.k_2.d(1442248653, TopBarMenuContent(showDivider, app, myPin, canManage, hasUserMessages, theme, expanded, selectedState, contactsState, searchState), composer), composer, 48)
                // p(true) closes the d0 call made for the box, then p(false) closes the a0 call of
                // this branch.
                composer.p(true)
                composer.p(false)
            }
        } else {
            composer.U()
        }
        return Unit
    }
}
