/*
 * Keeps a handle in the shared holder only while the lifecycle is resumed. ON_RESUME builds a new
 * handle from the callback through the factory. ON_PAUSE clears the holder, and every other event
 * leaves it unchanged.
 */
package app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.zenveren.ui3.ObserverHandle
import kotlin.jvm.internal.Ref

class LifecycleStateObserver(
    private val action: ObserverCallback,
    private val holder: Ref.ObjectRef<ObserverHandle?>,
    private val factory: (ObserverCallback) -> ObserverHandle,
) : LifecycleEventObserver {
  override fun onStateChanged(
      source: LifecycleOwner,
      event: Lifecycle.Event
  ) {
    when (event) {
      // A repeated resume replaces any handle that is still stored.
      Lifecycle.Event.ON_RESUME -> this.holder.element = this.factory(this.action)
      Lifecycle.Event.ON_PAUSE -> {
        this.holder.element = null
      }
      else -> {}
    }
  }
}
