/*
 * Builds the result of a Compose DisposableEffect body, chosen by kind: kind 0 returns a
 * DisposableCleanup tagged 1 at once, while any other kind first records roomId as the
 * repository's activePeerId and returns a DisposableCleanup tagged 0.
 */
package app.zenveren.ui3

import app.zenveren.ZenverenApp
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

internal class DisposableEffectFactory(
    private val kind: Int,
    private val app: ZenverenApp,
    private val roomId: String,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return when (kind) {
            0 -> DisposableCleanup(app, roomId, 1)
            else -> {
                val repo = app.repository()
                repo.activePeerId = roomId
                DisposableCleanup(app, roomId, 0)
            }
        }
    }
}
