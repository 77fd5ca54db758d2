/*
 * Runs a composable body that emits one layout node built from z0_2, which takes the call state
 * and callbacks, and then emits v1_2.h with the handle flag. It also emits v1_2.i, but only when
 * the call state is Cursor and the height is compact. When composer.R returns false, only
 * composer.U runs and nothing is emitted.
 */
package app.actions

class StatefulContent(
    @JvmField val navigator: l0.u1_2,
    @JvmField val callState: y1_2,
    @JvmField val isCompactHeight: Boolean,
    @JvmField val context: rc.c_2,
    @JvmField val permissionShown: t2.w_2,
    @JvmField val showToast: t2.p_2,
    @JvmField val requestPermission: a3.c_2,
    @JvmField val policyFlags: Int
) : rc.e_2 {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as s0.r_2
        val changed = (p2 as Number).toInt()
        // Bit 0 of changed and whether its low two bits equal 2 are passed, so changed = 2 gives
        // R(0, false) and changed = 3 gives R(1, true).
        if (composer.R(changed and 1, (changed and 3) != 2)) {
            val androidContext = z0_2(callState, context, permissionShown, showToast, requestPermission, policyFlags)
            val groupHash = composer.T.hashCode()
            val mutable = composer.l()
            val modifier = e1.a_2.c(e1.p_2.a, composer)
            val factory = d2.j_2.b
            composer.d0()
            // When composer.S is true the node is made with the factory, otherwise composer.n0 is
            // called instead.
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.n0()
            }
            s0.b_2.w(androidContext, d2.j_2.e, composer)
            s0.b_2.w(mutable, d2.j_2.d, composer)
            val setGroupHash = d2.j_2.f
            // The group hash is written only when composer.S is true or composer.O() differs from
            // it.
            if (composer.S || composer.O() != groupHash) {
                a7.m_2.t(groupHash, composer, groupHash, setGroupHash)
            }
            s0.b_2.w(modifier, d2.j_2.c, composer)
            composer.p(true)
            val call = callState.a()
            // handles need an active handle state, a laid-out target that passes G() and the flag
            val hasHandle = if (call != o1_2.None && callState.c() != null) {
                // callState.c() is read twice, so the !! relies on the second read still being
                // non-null.
                val call1 = callState.c()!!
                call1.G() && isCompactHeight
            } else {
                false
            }
            v1_2.h(navigator, hasHandle, composer, 0)
            // callState.a() is read again here, and each branch opens its own keyed group with a0
            // and closes it with p(false).
            if (callState.a() == o1_2.Cursor && isCompactHeight) {
                composer.a0(-714666198)
                v1_2.i(navigator, composer, 0)
                composer.p(false)
            } else {
                composer.a0(-714589318)
                composer.p(false)
            }
        } else {
            composer.U()
        }
        return dc.z_2.a
    }
}
