/*
 * Shared button-label lambdas, each created once. Each one forwards to ActionButtonSlots or
 * DialogContent with a fixed kind.
 */
package app.zenveren.ui3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

/** Isi tombol yang [ChatSideEffects] gambar. */
object Ui3Kt {
    /**
     * Row-scoped, so the label lays out inside the button's row.
     */
    @JvmField val locationActionLabel: @Composable RowScope.() -> Unit = { ActionButtonSlots(3).invoke(this) }
    @JvmField val fileActionLabel: @Composable RowScope.() -> Unit = { ActionButtonSlots(5).invoke(this) }
    /**
     * Passes changed 0, so no input is reported as stable.
     */
    @JvmField val bytesActionLabel: @Composable () -> Unit = { DialogContent(1).invoke(currentComposer, 0) }
    @JvmField val launcherActionLabel: @Composable () -> Unit = { DialogContent(2).invoke(currentComposer, 0) }
}
