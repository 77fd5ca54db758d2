/*
 * Compares holder.b with the nested a.a of the holder's current value; kinds 0 and 1 delegate to
 * kind 2 and return false when there is no holder.
 */
package app.actions

import app.actions.o3_2

class StateMatchSupplier constructor(val holder: o3_2?, val kind: Int) : () -> Boolean {
  override fun invoke(): Boolean {
    return if (this.kind != 0 && this.kind != 1) this.holder!!.b == (this.holder.a.value as o2.j0_2?)?.a?.a
    else if (this.holder != null) StateMatchSupplier(this.holder, 2).invoke() else false
  }
}
