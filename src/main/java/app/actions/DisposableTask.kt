/*
 * Tears down a target object on dispose, where kind chooses both the type the target is cast to
 * and the teardown that runs on it. The branches do one of these: cancel each element of a
 * collection, dismiss a dialog, finish an action mode, remove a popup view, release a composition,
 * or drop what is held for one activity-result key. Kinds 0 to 11 each have their own branch, and
 * any other kind sets a flag on the target. If the target's type does not match its kind, the cast
 * throws a ClassCastException.
 */
package app.actions

import android.os.Build
import android.os.Parcelable
import android.util.Log
import s0.g0_2

class DisposableTask constructor(val target: Any?, val kind: Int) : g0_2 {
  override fun dispose() {
    when (this.kind) {
    11 -> {
      // The entry's f is reset before c is nulled, because after that the owner no longer reaches
      // the entry.
      val owner = this.target as w.a0_2
      val entry = owner.c
      if (entry != null) {
        entry.f = false
      }
      owner.c = null
    }
    10 -> {
      (this.target as w.q_2).d = null
    }
    9 -> {
      val state = this.target as l0.a1_2
      state.j()
      state.i.value = false
    }
    8 -> {
      val current = (this.target as h0.c_2).c.value as h0.b_2?
      if (current != null) {
        current.close()
      }
    }
    7 -> {
      val manager = this.target as f0.f_2
      val observer = manager.e
      val handle = observer.h
      if (handle != null) {
        handle.g()
      }
      observer.a()
      val actionMode = manager.h
      if (actionMode != null) {
        actionMode.finish()
      }
      // Nulling h after finish means a second dispose does not finish the action mode again.
      manager.h = null
    }
    6 -> {
      val popup = this.target as e3.v_2
      val composition = popup.h
      if (composition != null) {
        composition.b()
      }
      popup.h = null
      popup.requestLayout()
      androidx.lifecycle.p0_2.i(popup, null)
      // removeViewImmediate detaches the popup synchronously, after its composition has been
      // released and the reference cleared.
      popup.s.removeViewImmediate(popup)
    }
    5 -> {
      val dialog = this.target as e3.t_2
      dialog.dismiss()
      val layout = dialog.l
      val composition = layout.h
      if (composition != null) {
        composition.b()
      }
      layout.h = null
      layout.requestLayout()
    }
    4 -> {
      (this.target as e2.w1_2).g.a()
    }
    3 -> {
      // Cancels in iteration order, so an empty collection does nothing.
      for (cancellable in (this.target as d.j_2).b) {
        cancellable.cancel()
      }
    }
    2 -> {
      for (cancellable in (this.target as d.c_2).b) {
        cancellable.cancel()
      }
    }
    1 -> {
      val launcher = (this.target as d.a_2).a
      // A null launcher means it was never assigned, and disposal fails with IllegalStateException
      // instead of releasing the key.
      if (launcher == null) {
        throw IllegalStateException("Launcher has not been initialized")
      }
      val registry = launcher.b
      val key = launcher.c
      val pendingResults = registry.g
      val parsedPendingResults = registry.f
      if (!registry.d.contains(key)) {
        val requestCode = registry.b.remove(key) as Int?
        if (requestCode != null) {
          registry.a.remove(requestCode)
        }
      }
      registry.e.remove(key)
      // Any result still pending for the key, parsed or raw, is logged as a warning and then
      // removed.
      if (parsedPendingResults.containsKey(key)) {
        Log.w(
          "ActivityResultRegistry",
          a7.m_2.k("Dropping pending result for request ", key, ": ").append(parsedPendingResults.get(key)).toString()
        )
        parsedPendingResults.remove(key)
      }
      if (pendingResults.containsKey(key)) {
        val pendingResult: Any?
        if (Build.VERSION.SDK_INT >= 34) {
          pendingResult = c.j_2.c(key, pendingResults)
        } else {
          // Below API 34, the untyped getParcelable result is filtered with an is-check, so a
          // value of another type is logged as null.
          val parcelable = pendingResults.getParcelable<Parcelable>(key)
          pendingResult = if (parcelable is f.b_2) parcelable else null
        }
        Log.w("ActivityResultRegistry", "Dropping pending result for request " + key + ": " + (pendingResult as f.b_2?))
        pendingResults.remove(key)
      }
      if (registry.c.get(key) != null) {
        throw ClassCastException()
      }
    }
    0 -> {
      (this.target as l0.u1_2).n()
    }
    else -> {
      (this.target as w.w_2).f = true
    }
    }
  }
}
