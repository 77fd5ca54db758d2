/*
 * Bridges two Compose helpers for callers that hold a raw Composer: l_2.S runs
 * rememberLauncherForActivityResult inside a composable lambda and returns the launcher, and d_2.g
 * maps a q.x_2 callback holder onto detectHorizontalDragGestures.
 */
package de

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.foundation.gestures.detectHorizontalDragGestures

object l_2 {
    // rememberLauncherForActivityResult(contract, onResult)
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun S(contract: ActivityResultContract<*, *>, onResult: (Nothing) -> Any?, composer: Composer, changed: Int): ManagedActivityResultLauncher<Any?, Any?> {
        // The lambda below fills this when it is invoked with composer, which happens before the
        // return, so the non-null assertion holds.
        var launcher: ManagedActivityResultLauncher<Any?, Any?>? = null
        composableLambdaInstance(-1976543232, true, @Composable {
            // The casts widen the contract and the callback to Any?, so one launcher type serves
            // every contract; each result is passed on unchanged.
            launcher = rememberLauncherForActivityResult(contract as ActivityResultContract<Any?, Any?>) { (onResult as (Any?) -> Any?)(it) }
        }).invoke(composer, 0)
        return launcher!!
    }
}

object d_2 {
    // awaitEachGesture over a q.x_2 block: detectHorizontalDragGestures with its callbacks
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    suspend fun g(scope: androidx.compose.ui.input.pointer.PointerInputScope, block: q.x_2) {
        // Only the start callback may be null; end, cancel and drag are called as given.
        val onDragStart = block.onDragStart as ((androidx.compose.ui.geometry.Offset) -> Unit)?
        scope.detectHorizontalDragGestures(
            onDragStart = { onDragStart?.invoke(it) },
            onDragEnd = { block.onDragEnd() },
            onDragCancel = { block.onDragCancel() },
            onHorizontalDrag = block.onDrag as (androidx.compose.ui.input.pointer.PointerInputChange, Float) -> Unit,
        )
    }
}
