/*
 * Packs one of many click or confirm actions into a single no-argument function object. Each
 * constructor fixes kind and stores its arguments in five untyped fields whose meaning changes
 * with kind, so one field may hold a scope, a state holder or a payload. invoke switches on kind
 * and casts the fields back to the types that kind stored. It updates any state holders first,
 * then either calls a callback directly or passes a coroutine object to cd.y_2.w. A field cast to
 * the wrong type throws ClassCastException, so each constructor must agree with its branch.
 */
package app.zenveren.ui

import app.actions.AppActionCoroutine
import app.zenveren.ui3.ActionCoroutine
import android.content.Context
import android.location.Location
import android.os.Build
import android.widget.Toast
import app.call.CallStepCoroutine
import app.database.ChatSummary
import app.database.IntegrationEntity
import app.zenveren.ZenverenApp
import app.zenveren.ui2.MultiStepCoroutine
import app.zenveren.ui2.WuzzCooldowns
import d.*
import app.zenveren.ui3.CacheActionJob
import app.zenveren.ui3.ChatDeleteTarget
import app.zenveren.ui3.EditLabel
import app.zenveren.ui3.LabelChange
import app.zenveren.ui3.PhotoLoadCoroutine
import app.zenveren.ui3.photoFileName
import app.zenveren.ui3.pushUndoAction
import app.zenveren.ui3.takePendingReply
import app.work.ChannelFactory
import java.io.Serializable
import s0.x0_2

class RouteActionTask : () -> Any? {
    /**
     * Picks the branch in invoke; the two general constructors take it from the caller, and every
     * other constructor sets a fixed value.
     */
    val kind: Int
    val app: Any?
    val state: Any?
    val itemId: Any?
    val context: Any?
    val callback: Any?
    constructor(context: Context, app: ZenverenApp, itemId: String, callback: () -> Any?, state: x0_2<Any?>) {
        this.kind = 6
        this.callback = callback
        this.app = app
        this.state = state
        this.itemId = itemId
        this.context = context
    }
    /**
     * The Location is kept in callback and the reply holder in context, as the casts in kind 1
     * expect.
     */
    constructor(callback: Location, app: ZenverenApp, itemId: String, state: x0_2<Any?>, context: x0_2<Any?>) {
        this.kind = 1
        this.app = app
        this.state = state
        this.context = context
        this.itemId = itemId
        this.callback = callback
    }
    constructor(app: ZenverenApp, context: cd.v_2, itemId: String, state: x0_2<Any?>, callback: x0_2<Any?>) {
        this.kind = 8
        this.app = app
        this.itemId = itemId
        this.context = context
        this.state = state
        this.callback = callback
    }
    constructor(app: ZenverenApp, itemId: String, state: x0_2<Any?>, context: x0_2<Any?>, callback: ChatDeleteTarget) {
        this.kind = 3
        this.app = app
        this.state = state
        this.context = context
        this.callback = callback
        this.itemId = itemId
    }
    /**
     * Here itemId holds the scope and callback the ChatSummary; kind 10 reads them back that way.
     */
    constructor(scope: cd.v_2, state: x0_2<Any?>, app: ZenverenApp, summary: ChatSummary, context: Context) {
        this.kind = 10
        this.itemId = scope
        this.state = state
        this.app = app
        this.callback = summary
        this.context = context
    }
    /**
     * itemId holds the scope and context the IntegrationEntity, as kind 9 expects.
     */
    constructor(scope: cd.v_2, state: x0_2<Any?>, app: ZenverenApp, integration: IntegrationEntity, callback: x0_2<Any?>) {
        this.kind = 9
        this.itemId = scope
        this.state = state
        this.app = app
        this.context = integration
        this.callback = callback
    }
    /**
     * Used for the file-save kinds: app holds the scope, callback the launcher and state the
     * payload, a String for kind 7 or a ByteArray for the default branch.
     */
    constructor(launcher: d.g_2<*>, itemId: String, scope: cd.v_2, context: Context, payload: Serializable, kind: Int) {
        this.kind = kind
        this.callback = launcher
        this.itemId = itemId
        this.app = scope
        this.context = context
        this.state = payload
    }
    /**
     * Generic form for kinds chosen by the caller; NavRouteBuilder builds kind 0 through it, and
     * kind 11 needs it because its app field is a label list, not ZenverenApp.
     */
    constructor(app: Any?, itemId: Any?, context: Any?, callback: Any?, state: x0_2<Any?>, kind: Int) {
        this.kind = kind
        this.app = app
        this.itemId = itemId
        this.context = context
        this.callback = callback
        this.state = state
    }
    constructor(itemId: String?, app: (String) -> Any?, context: String?, callback: () -> Any?, state: x0_2<Any?>) {
        this.kind = 2
        this.itemId = itemId
        this.app = app
        this.context = context
        this.callback = callback
        this.state = state
    }
    /**
     * callback holds the scope here, and state holds a function rather than a state holder.
     */
    constructor(context: () -> Any?, scope: cd.v_2, app: ZenverenApp, itemId: String, state: () -> Any?) {
        this.kind = 5
        this.context = context
        this.callback = scope
        this.app = app
        this.itemId = itemId
        this.state = state
    }
    constructor(state: x0_2<Any?>, app: ZenverenApp, itemId: String, context: Context, callback: cd.v_2) {
        this.kind = 4
        this.state = state
        this.app = app
        this.itemId = itemId
        this.context = context
        this.callback = callback
    }
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                app as ZenverenApp
                itemId as String
                ChannelFactory.create(
                    context as Context,
                    callback as d.g_2<*>,
                    state as x0_2<Any?>,
                    AppItemAction(app, itemId, 0),
                )
            }
            1 -> {
                app as ZenverenApp
                state as x0_2<Any?>
                context as x0_2<Any?>
                itemId as String
                callback as Location
                state.value = null
                // The pending reply is taken before the lambda is built, so the send carries the
                // reply as it stood at this call.
                val reply = takePendingReply(context)
                cd.y_2.w(app.appScope, null, null, { app.messenger.sendLocation(itemId, callback.latitude, callback.longitude, reply) }, 3)
            }
            2 -> {
                itemId as String?
                app as (String) -> Any?
                context as String?
                callback as () -> Any?
                state as x0_2<Any?>
                // Priority order: a non-null itemId goes to the app function; otherwise a non-null
                // context only sets state to true; only when both are null does callback run.
                if (itemId != null) {
                    app.invoke(itemId)
                } else if (context != null) {
                    state.value = true
                } else {
                    callback.invoke()
                }
            }
            3 -> {
                app as ZenverenApp
                state as x0_2<Any?>
                context as x0_2<Any?>
                callback as ChatDeleteTarget
                itemId as String
                // Both holders are cleared and playback stopped before step 13 of
                // MultiStepCoroutine is queued with the delete target and itemId.
                state.value = null
                context.value = null
                app.voicePlayer.stop()
                cd.y_2.w(app.appScope, null, null, MultiStepCoroutine(callback, app, itemId, null, 13), 3)
            }
            4 -> {
                state as x0_2<Any?>
                app as ZenverenApp
                itemId as String
                context as Context
                callback as cd.v_2
                // state becomes false in both outcomes, before the cooldown is checked.
                state.value = false
                // Remaining cooldown in milliseconds; rounded up to whole seconds for the message.
                val remaining = WuzzCooldowns.remainingMillis(System.currentTimeMillis(), itemId)
                if (remaining > 0L) {
                    // Rounding up: 1500 ms left gives (1500 + 999) / 1000 = 2, and 1 ms still
                    // gives 1, so the toast never shows 0.
                    Toast.makeText(context, "Tunggu ${(remaining + 999) / 1000} detik sebelum Wuzz lagi.", Toast.LENGTH_SHORT).show()
                } else {
                    // Step 15 goes to cd.y_2.w with callback as the first argument, not
                    // app.appScope as in kinds 1 and 3.
                    cd.y_2.w(callback, null, null, MultiStepCoroutine(app, itemId, context, null, 15), 3)
                }
            }
            5 -> {
                context as () -> Any?
                callback as cd.v_2
                app as ZenverenApp
                itemId as String
                state as () -> Any?
                context.invoke()
                // The context function has already run at this point; state is handed to
                // CacheActionJob without being called.
                cd.y_2.w(callback, null, null, CacheActionJob(app, itemId, state, null, 2), 3)
            }
            6 -> {
                callback as () -> Any?
                app as ZenverenApp
                state as x0_2<Any?>
                itemId as String
                context as Context
                // The list is built before callback runs, so it holds the selection from before
                // the callback; state.value must be a Set.
                val categories = (state.value as Set<*>).toList()
                callback.invoke()
                cd.y_2.w(app.appScope, null, null, ActionCoroutine(app, itemId, categories, context, null), 3)
            }
            7 -> {
                callback as d.g_2<String>
                itemId as String
                app as cd.v_2
                context as Context
                state as String
                // Below API 29 the launcher's Z gets a fixed name, for itemId "42" that is
                // "wuzchat-pin-42.png"; from 29 on, step 16 gets the context, itemId and text
                // payload instead.
                if (Build.VERSION.SDK_INT < 29) {
                    callback.Z("wuzchat-pin-$itemId.png")
                } else {
                    cd.y_2.w(app, null, null, MultiStepCoroutine(context, itemId, state, null, 16), 3)
                }
            }
            8 -> {
                app as ZenverenApp
                itemId as String
                context as cd.v_2
                state as x0_2<Any?>
                callback as x0_2<Any?>
                // CallStepCoroutine is built first and handed to PhotoLoadCoroutine with both
                // holders, after state is set true and callback cleared.
                val resumeStory = CallStepCoroutine(app, itemId, null, 6)
                state.value = true
                callback.value = null
                cd.y_2.w(context, null, null, PhotoLoadCoroutine(resumeStory, callback, state, null, 1), 3)
            }
            9 -> {
                itemId as cd.v_2
                state as x0_2<Any?>
                app as ZenverenApp
                context as IntegrationEntity
                callback as x0_2<Any?>
                // state is set false before step 17 receives the integration and the callback
                // holder.
                state.value = false
                cd.y_2.w(itemId, null, null, MultiStepCoroutine(app, context, callback, null, 17), 3)
            }
            10 -> {
                itemId as cd.v_2
                state as x0_2<Any?>
                app as ZenverenApp
                callback as ChatSummary
                context as Context
                // state is set true here and is also passed to AppActionCoroutine.
                state.value = true
                cd.y_2.w(itemId, null, null, AppActionCoroutine(app, callback, context, state, null), 3)
            }
            11 -> {
                app as c1.t_2<Any?>
                itemId as EditLabel
                context as ec.k_2<*>
                callback as s0.c1_2
                state as x0_2<Any?>
                // Read before the loop changes app and handed to LabelChange for the undo entry.
                val oldItems = c1.u_2.e(app).c
                // Removes the deleted label in place, keeping the order of the others.
                var writeIndex = 0
                // Example: labels A, B, C with B's id give A kept at 0, B skipped, C moved to 1,
                // and writeIndex ends at 2. Every label matching the id is dropped, not only the
                // first.
                for (readIndex in 0..app.lastIndex) {
                    val label = app[readIndex]
                    if ((label as EditLabel).id != itemId.id) {
                        if (writeIndex != readIndex) app[writeIndex] = label
                        writeIndex++
                    }
                }
                if (writeIndex < app.size) {
                    // Removing from the end keeps the remaining indices valid; with no match
                    // writeIndex equals size, nothing is removed, and an undo entry is still
                    // pushed.
                    for (removeIndex in app.lastIndex downTo writeIndex) app.removeAt(removeIndex)
                }
                pushUndoAction(context, callback, LabelChange(oldItems as List<EditLabel>))
                state.value = null
            }
            else -> {
                callback as d.g_2<String>
                itemId as String
                app as cd.v_2
                context as Context
                state as ByteArray
                // Same split as kind 7, but the name comes from photoFileName and the ByteArray
                // payload goes to step 19.
                if (Build.VERSION.SDK_INT < 29) {
                    callback.Z(photoFileName(itemId))
                } else {
                    cd.y_2.w(app, null, null, MultiStepCoroutine(context, state, itemId, null, 19), 3)
                }
            }
        }
        // Whatever the branch called, the caller always gets Unit.
        return Unit
    }
}
