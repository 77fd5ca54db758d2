/*
 * Renders three simpler destinations by kind: 0 the create-group screen, 1 the group detail, and
 * any other value the contact info. The last two are keyed by the entry's "id" argument. Each
 * callback is read from the composer slot and rebuilt only when composer.h(navHost) reports a
 * change or the slot equals s0.n_2.a. Unlike NavRouteBuilder, it needs only the app and the
 * navigator.
 */
package app.zenveren.ui

import app.zenveren.ZenverenApp
import app.zenveren.ui3.ContactInfoScreen
import app.zenveren.ui3.CreateGroupScreen
import app.zenveren.ui3.GroupDetailScreen
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import e6.*
import s0.*

class SimpleRouteBuilder(
    val app: ZenverenApp,
    val navHost: e6.v_2,
    val kind: Int,
) : (l.j_2, e6.e_2, s0.r_2, Int) -> Unit {
    // animatedScope and changedFlags are never read.
    override fun invoke(
        animatedScope: l.j_2,
        entry: e6.e_2,
        composer: s0.r_2,
        changedFlags: Int,
    ) {
        when (kind) {
            0 -> {
                // Callbacks are remembered by the composer and rebuilt only when the navigator changed.
                val backChanged = composer.h(navHost)
                var backAction = composer.O()
                if (backChanged || backAction === s0.n_2.a) {
                    backAction = e6.g_2(navHost, 6)
                    composer.k0(backAction)
                }
                val itemChanged = composer.h(navHost)
                var itemAction = composer.O()
                if (itemChanged || itemAction === s0.n_2.a) {
                    itemAction = NavigateWithArgument(navHost, 2)
                    composer.k0(itemAction)
                }
                // The block is wrapped with a fixed group key and invoked at once with the same
                // composer, so the casts run inside the block.
                composableLambdaInstance(1113851417, true, @Composable { CreateGroupScreen(app, backAction as e6.g_2, itemAction as NavigateWithArgument) }).invoke(composer, 0)
            }
            1 -> {
                // !! throws when the entry carries no "id", here and on the contact route alike.
                val itemId = entry.m.a()!!.getString("id")!!
                val backChanged = composer.h(navHost)
                var backAction = composer.O()
                if (backChanged || backAction === s0.n_2.a) {
                    backAction = e6.g_2(navHost, 2)
                    composer.k0(backAction)
                }
                composableLambdaInstance(-569405862, true, @Composable { GroupDetailScreen(app, itemId, backAction as e6.g_2) }).invoke(composer, 0)
            }
            else -> {
                val itemId = entry.m.a()!!.getString("id")!!
                val backChanged = composer.h(navHost)
                var backAction = composer.O()
                if (backChanged || backAction === s0.n_2.a) {
                    backAction = e6.g_2(navHost, 4)
                    composer.k0(backAction)
                }
                ContactInfoScreen(app, itemId, backAction as e6.g_2, composer, 0)
            }
        }
    }
}
