/*
 * Builds one list row from items[position]: a column holding the formatted time, the message text
 * and a nested row of two buttons, then a divider. Each node goes through the same steps: d0, then
 * k with the node constructor or n0, then measure policy, locals, key hash and modifier written
 * through s0.b_2.w. Each button's click callback is an ItemClickAction kept in the composer and
 * rebuilt when its handler or the item changes.
 */
package app.zenveren.ui3

import app.chat.ScheduledMessage
import data.ScheduledMessages

// One row of a lazy list: the item's formatted time and text in a column, then a row with
// two buttons, followed by a divider.
class ItemRowContent(
    @JvmField val itemId: Long,
    @JvmField val items: List<*>,
    @JvmField val onPrimaryClick: rc.c_2<Any?, Any?>,
    @JvmField val onSecondaryClick: rc.c_2<Any?, Any?>,
    @JvmField val theme: ChatColors,
) : rc.g_2<Any?, Any?, Any?, Any?, Any?> {
    override fun d(scope: Any?, index: Any?, composer: Any?, changed: Any?): Any? {
        val itemScope = scope as v.c_2
        val position = (index as Number).toInt()
        val composerImpl = composer as s0.r_2
        val changedFlags = (changed as Number).toInt()
        var dirty: Int
        // Adds 4 or 2 for the scope and 32 or 16 for the position only when the caller left those
        // bit ranges clear, so flags the caller supplied are kept as given.
        if ((changedFlags and 6) == 0) {
            dirty = (if (composerImpl.f(itemScope)) 4 else 2) or changedFlags
        } else {
            dirty = changedFlags
        }
        if ((changedFlags and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.d(position)) 32 else 16)
        }
        if (composerImpl.R(dirty and 1, (dirty and 0x93) != 146)) {
            // position must be a valid index into items, and the element must be a
            // ScheduledMessage; otherwise this throws.
            val item = items[position] as ScheduledMessage
            composerImpl.a0(89381591)
            val columnModifier = androidx.compose.foundation.layout.a_2.n(
                androidx.compose.foundation.layout.d_2.a, 0.0f, 8f, 1
            )
            val columnPolicy = t.s_2.a(t.i_2.c, e1.c_2.r, composerImpl, 0)
            val columnKeyHash = java.lang.Long.hashCode(composerImpl.T)
            val columnLocals = composerImpl.l()
            val columnMaterialized = e1.a_2.c(columnModifier, composerImpl)
            val nodeConstructor = d2.j_2.b
            composerImpl.d0()
            if (composerImpl.S) {
                composerImpl.k(nodeConstructor)
            } else {
                composerImpl.n0()
            }
            val setMeasurePolicy = d2.j_2.e
            s0.b_2.w(columnPolicy, setMeasurePolicy, composerImpl)
            val setLocals = d2.j_2.d
            s0.b_2.w(columnLocals, setLocals, composerImpl)
            val setKeyHash = d2.j_2.f
            // The key hash is written only when S is set or the stored value differs, so an
            // unchanged row skips this write.
            if (composerImpl.S || composerImpl.O() != columnKeyHash) {
                a7.m_2.t(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
            }
            val setModifier = d2.j_2.c
            s0.b_2.w(columnMaterialized, setModifier, composerImpl)
            // itemId comes from the constructor and is the same for every row, while time comes
            // from each item.
            val timeText = ScheduledMessages.formatTime(item.time, itemId)
            val textStyle = (composerImpl.j(p0.j4_2.a) as p0.i4_2).m
            p0.f4_2.b(
                timeText, null, (composerImpl.j(p0.q0_2.a) as p0.o0_2).a, 0L, null, null, 0L, null, 0L, 0, false,
                0, 0, textStyle, composerImpl, 0, 0, 131066
            )
            p0.f4_2.b(
                item.text, null, 0L, 0L, null, null, 0L, null, 0L, 2, false, 3, 0, null, composerImpl, 0, 24960,
                241662
            )
            val rowPolicy = t.r0_2.a(t.i_2.a, e1.c_2.o, composerImpl, 0)
            val rowKeyHash = java.lang.Long.hashCode(composerImpl.T)
            val rowLocals = composerImpl.l()
            val rowMaterialized = e1.a_2.c(e1.p_2.a, composerImpl)
            composerImpl.d0()
            if (composerImpl.S) {
                composerImpl.k(nodeConstructor)
            } else {
                composerImpl.n0()
            }
            s0.b_2.w(rowPolicy, setMeasurePolicy, composerImpl)
            s0.b_2.w(rowLocals, setLocals, composerImpl)
            if (composerImpl.S || composerImpl.O() != rowKeyHash) {
                a7.m_2.t(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
            }
            s0.b_2.w(rowMaterialized, setModifier, composerImpl)
            val primaryClick = onPrimaryClick
            val primaryChanged = composerImpl.f(primaryClick) or composerImpl.f(item)
            var primaryAction = composerImpl.O()
            val empty = s0.n_2.a
            // Built anew when the click handler or the item compares as changed, or when nothing
            // is stored yet. The 0 marks the primary button, and the 1 below marks the secondary
            // one.
            if (primaryChanged || primaryAction === empty) {
                primaryAction = ItemClickAction(primaryClick, item, 0)
                composerImpl.k0(primaryAction)
            }
            p0.s2_2.g(
                primaryAction as rc.a_2<Any?>, null, false, null, null, null, ComposableLambdas.primaryButton,
                composerImpl, 805306368, 510
            )
            val secondaryClick = onSecondaryClick
            val secondaryChanged = composerImpl.f(secondaryClick) or composerImpl.f(item)
            var secondaryAction = composerImpl.O()
            if (secondaryChanged || secondaryAction === empty) {
                secondaryAction = ItemClickAction(secondaryClick, item, 1)
                composerImpl.k0(secondaryAction)
            }
            p0.s2_2.g(
                secondaryAction as rc.a_2<Any?>, null, false, null, null, null, ComposableLambdas.secondaryButton,
                composerImpl, 805306368, 510
            )
            // These two p(true) calls pair with the two d0 calls above, so the divider follows the
            // column rather than sitting inside it. The p(false) that follows pairs with a0.
            composerImpl.p(true)
            composerImpl.p(true)
            p0.s2_2.c(null, 0.0f, theme.divider, composerImpl, 0, 3)
            composerImpl.p(false)
        } else {
            composerImpl.U()
        }
        return dc.z_2.a
    }
}
