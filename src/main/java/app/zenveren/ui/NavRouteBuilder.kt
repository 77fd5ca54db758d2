/*
 * Builds the body of one navigation destination from the animated scope, back-stack entry,
 * composer and change flags. Kind 0 renders MediaFileHelper, and any other kind reads the entry's
 * "id" argument and renders ChatScreen. Before rendering, each callback the screen needs is read
 * from the composer slot. It is rebuilt and stored back only when one of its keys reports a change
 * or the slot still equals s0.n_2.a. The state holders and launchers given to the constructor are
 * passed into those callbacks, so both screens work on the same load, error and result holders.
 */
package app.zenveren.ui

import android.content.Context
import app.actions.DispatchTask
import app.zenveren.ZenverenApp
import app.zenveren.ui3.ChatScreen
import app.zenveren.ui3.MediaFileHelper
import e6.*
import s0.*

class NavRouteBuilder(
    val app: ZenverenApp,
    val navHost: e6.v_2,
    val context: Context,
    val onBack: d.g_2<*>,
    val onOpen: d.g_2<*>,
    val loadState: x0_2<Any?>,
    val errorState: x0_2<Any?>,
    val resultState: x0_2<Any?>,
    val kind: Int,
) : (l.j_2, e6.e_2, s0.r_2, Int) -> Unit {
    // animatedScope and changedFlags are never read; only composer, and for the chat route entry,
    // are used.
    override fun invoke(
        animatedScope: l.j_2,
        entry: e6.e_2,
        composer: s0.r_2,
        changedFlags: Int,
    ) {
        // Kind 0 needs no route argument; every other value is treated as the chat route.
        when (kind) {
            0 -> {
                // Each callback is remembered by the composer and rebuilt only when one of its inputs changed.
                val itemChanged = composer.h(navHost)
                var itemAction = composer.O()
                if (itemChanged || itemAction === s0.n_2.a) {
                    // The second argument picks NavigateWithArgument's variant: 1 here, 0 on the
                    // chat route and 2 in SimpleRouteBuilder.
                    itemAction = NavigateWithArgument(navHost, 1)
                    composer.k0(itemAction)
                }
                val backChanged = composer.h(navHost)
                var backAction = composer.O()
                if (backChanged || backAction === s0.n_2.a) {
                    backAction = e6.g_2(navHost, 5)
                    composer.k0(backAction)
                }
                // Non-short-circuit or runs all four composer.h calls every time, even after an
                // earlier one returns true.
                val firstChanged = composer.h(context) or composer.h(onBack) or composer.h(onOpen) or composer.h(app)
                var firstCallback = composer.O()
                if (firstChanged || firstCallback === s0.n_2.a) {
                    // The two LaunchCallback instances get the same arguments and differ only in
                    // the trailing 0 or 1.
                    firstCallback = LaunchCallback(app, context, onOpen, loadState, errorState, onBack, resultState, 0)
                    composer.k0(firstCallback)
                }
                val secondChanged = composer.h(context) or composer.h(onBack) or composer.h(onOpen) or composer.h(app)
                var secondCallback = composer.O()
                if (secondChanged || secondCallback === s0.n_2.a) {
                    secondCallback = LaunchCallback(app, context, onOpen, loadState, errorState, onBack, resultState, 1)
                    composer.k0(secondCallback)
                }
                MediaFileHelper(
                    app,
                    itemAction as NavigateWithArgument,
                    backAction as e6.g_2,
                    firstCallback as LaunchCallback,
                    secondCallback as LaunchCallback,
                    composer,
                    0,
                )
            }
            else -> {
                // The !! operators throw if the entry has no arguments or no "id" string, so this
                // route can only be opened with an id.
                val conversationId = entry.m.a()!!.getString("id")!!
                val backChanged = composer.h(navHost)
                var backAction = composer.O()
                if (backChanged || backAction === s0.n_2.a) {
                    backAction = e6.g_2(navHost, 3)
                    composer.k0(backAction)
                }
                // conversationId is among the keys here, so moving to another conversation
                // rebuilds the task that captured the old id.
                val dispatchChanged = composer.h(navHost) or composer.f(conversationId)
                var dispatchAction = composer.O()
                if (dispatchChanged || dispatchAction === s0.n_2.a) {
                    dispatchAction = DispatchTask(14, navHost, conversationId)
                    composer.k0(dispatchAction)
                }
                val routeChanged = composer.h(context) or composer.h(onBack) or composer.h(app) or composer.f(conversationId)
                var routeAction = composer.O()
                if (routeChanged || routeAction === s0.n_2.a) {
                    routeAction = RouteActionTask(app, conversationId, context, onBack, loadState, 0)
                    composer.k0(routeAction)
                }
                val launchChanged = composer.h(context) or composer.h(onBack) or composer.h(onOpen) or
                    composer.h(app) or composer.f(conversationId)
                var launchAction = composer.O()
                if (launchChanged || launchAction === s0.n_2.a) {
                    launchAction = ChatLaunchAction(context, app, conversationId, onOpen, errorState, resultState, onBack, loadState)
                    composer.k0(launchAction)
                }
                // ChatLaunchCallback takes no conversation id, so its keys leave the id out and
                // one instance can serve every conversation.
                val callbackChanged = composer.h(context) or composer.h(onBack) or composer.h(onOpen) or composer.h(app)
                var launchCallback = composer.O()
                if (callbackChanged || launchCallback === s0.n_2.a) {
                    launchCallback = ChatLaunchCallback(app, context, onOpen, errorState, resultState, onBack, loadState)
                    composer.k0(launchCallback)
                }
                val itemChanged = composer.h(navHost)
                var itemAction = composer.O()
                if (itemChanged || itemAction === s0.n_2.a) {
                    itemAction = NavigateWithArgument(navHost, 0)
                    composer.k0(itemAction)
                }
                ChatScreen(
                    app,
                    conversationId,
                    backAction as e6.g_2,
                    dispatchAction as DispatchTask,
                    routeAction as RouteActionTask,
                    launchAction as ChatLaunchAction,
                    launchCallback as ChatLaunchCallback,
                    itemAction as NavigateWithArgument,
                    composer,
                    0,
                )
            }
        }
    }
}
