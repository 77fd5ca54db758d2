/*
 * Holds the cleanup that runs when a Compose disposable effect leaves the composition, chosen by a
 * among four cases. The cases are: saving a child's saveable state, ending a dialog's back stack
 * entry, dropping an animated content key, or detaching a lifecycle observer and closing its
 * handle. b, c and d carry the values each case casts back.
 */
package app.zenveren.installer

import androidx.compose.animation.AnimatedContentTransitionScopeImpl
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.DialogNavigator
import chat.ObserverHandle
import kotlin.jvm.internal.Ref

/**
 * Beberapa `onDispose` yang digabung dalam satu kelas; [a] memilih yang dijalankan.
 */
@Suppress("UNCHECKED_CAST")
class d_2(
    @JvmField val b: Any?,
    @JvmField val c: Any?,
    @JvmField val d: Any?,
    @JvmField val a: Int,
) : DisposableEffectResult {

    override fun dispose() {
        when (a) {
            0 -> {
                val holder = b as SaveableStateHolderImpl
                val key = c as Any
                val registry = d as SaveableStateRegistry
                // The state is saved only if the registry removed for the key is this very
                // instance, checked by identity. An empty save removes the key's old saved state
                // rather than storing an empty map.
                if (holder.registries.remove(key) === registry) {
                    val savedStates = holder.savedStates
                    val saved = registry.performSave()
                    if (saved.isEmpty()) {
                        savedStates.remove(key)
                    } else {
                        savedStates[key] = saved
                    }
                }
            }
            1 -> {
                val navigator = b as DialogNavigator
                val entry = c as NavBackStackEntry
                // The entry's transition is marked complete first, then the entry is taken out of
                // the list of shown dialogs.
                navigator.state.markTransitionComplete(entry)
                (d as SnapshotStateList<NavBackStackEntry>).remove(entry)
            }
            2 -> {
                val visible = b as SnapshotStateList<Any?>
                val key = c
                // The key is removed from both the visible list and the target size map, so
                // neither keeps an entry for content that has left.
                visible.remove(key)
                (d as AnimatedContentTransitionScopeImpl<Any?>).targetSizeMap.remove(key)
            }
            else -> {
                (b as LifecycleOwner).lifecycle.removeObserver(c as LifecycleObserver)
                // The shared reference may still hold null. In that case only the observer removal
                // above takes effect.
                val handle = (d as Ref.ObjectRef<*>).element as ObserverHandle?
                handle?.close()
            }
        }
    }
}
