/*
 * Emits composable content whose shape depends on a packed size value. When the size differs from
 * a fixed constant, its two unpacked dimensions size the modifier, and the content is wrapped in a
 * layout node. Otherwise h_2.b receives the modifier unchanged. When the changed flags allow
 * skipping, U() runs instead of the body.
 */
package app.actions

import app.actions.h_2

class SizedContentLambda constructor(
  val size: Long,
  val modifier: e1.s_2
) : Function2<Any?, Any?, Any?> {
  override fun invoke(composer: Any?, int: Any?): Any? {
    composer as s0.r_2
    val changed = (int as Number).toInt()
    // The low two bits of changed drive the skip check; for example, changed = 2 passes 0 for bit
    // 0 and false for the second argument.
    if (composer.R(changed and 1, (changed and 3) != 2)) {
      val size = this.size
      if (size != 9205357640488583168L) {
        composer.a0(-1244013944)
        val width = a3.h_2.b(size)
        val height = a3.h_2.a(size)
        val sized = androidx.compose.foundation.layout.d_2.j(this.modifier, width, height, 0.0f, 0.0f, 12)
        val measure = t.m_2.d(e1.c_2.g, false)
        val hashCode = composer.T.hashCode()
        val localMap = composer.l()
        val materialized = e1.a_2.c(sized, composer)
        val content = d2.j_2.b
        composer.d0()
        if (composer.S) composer.k(content) else composer.n0()
        s0.b_2.w(measure, d2.j_2.e, composer)
        s0.b_2.w(localMap, d2.j_2.d, composer)
        val funcDef = d2.j_2.f
        if (composer.S || composer.O() != hashCode) {
          a7.m_2.t(hashCode, composer, hashCode, funcDef)
        }
        s0.b_2.w(materialized, d2.j_2.c, composer)
        h_2.b(0, 1, null, composer)
        composer.p(true)
        composer.p(false)
      } else {
        composer.a0(-1243644858)
        h_2.b(0, 0, this.modifier, composer)
        composer.p(false)
      }
    } else {
      composer.U()
    }
    return Unit
  }
}
