/*
 * Draws one of six small UI pieces chosen by kind, through a single invoke that receives a
 * composer and an Int of change flags. The primary constructor stores six untyped slots, and each
 * branch casts them to the types it needs. The caller must therefore fill the slots to match the
 * kind, or the first call throws a ClassCastException. Branches 0, 1, 4 and the fallback each draw
 * one button whose handler is rebuilt only when listed inputs change or the stored value is the
 * s0.n_2.a sentinel. Branch 2 lays out a box with a title and a row of actions, and branch 3 lays
 * out a column of fields, buttons and an error line.
 */
@file:Suppress("UNCHECKED_CAST")

package app.zenveren.ui3

import actions.ActionTarget
import android.content.Context
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalView
import app.zenveren.ZenverenApp
import auth.VerifyCodeClick
import kotlinx.coroutines.CoroutineScope
import app.database.MessageEntity
import model.MessagingIntegration
import util.ComposeOutlines

/**
 * Several composable content lambdas in one class; [kind] picks the body that runs.
 */
class ContentLambda4(
    val scope: Any?,
    val app: Any?,
    val stateA: Any?,
    val stateB: Any?,
    val stateC: Any?,
    val ctx: Any?,
    val kind: Int,
) : Function2<Any?, Any?, Unit> {

    /**
     * Takes ctx third but forwards it after the three states, so it lands in the same ctx slot the
     * primary constructor uses. kind is passed through unchanged and picks the branch that will
     * cast these slots.
     */
    constructor(
        scope: CoroutineScope,
        app: ZenverenApp,
        ctx: Any?,
        stateA: MutableState<*>,
        stateB: MutableState<*>,
        stateC: MutableState<*>,
        kind: Int,
    ) : this(scope, app, stateA, stateB, stateC, ctx, kind)

    /**
     * Always sets kind 4 and spreads its arguments over the generic slots: phoneState goes to
     * stateA, codeState to stateB, integration to stateC and registerLauncher to ctx. Branch 4
     * reads them back from exactly those slots, while scope and app keep their own.
     */
    constructor(
        scope: CoroutineScope,
        app: ZenverenApp,
        integration: MessagingIntegration,
        phoneState: MutableState<String>,
        registerLauncher: () -> Unit,
        codeState: MutableState<Boolean>,
    ) : this(scope, app, phoneState, codeState, integration, registerLauncher, 4)

    /**
     * a must be the composer and b an Int of change flags, and each branch casts both. Any kind
     * other than 0 to 4, for example 5 or -1, falls into the last branch.
     */
    override fun invoke(a: Any?, b: Any?) {
        when (this.kind) {
            0 -> {
                val scope = this.scope as CoroutineScope
                val app = this.app as ZenverenApp
                val stateA = this.stateA as MutableState<*>
                val stateB = this.stateB as MutableState<*>
                val stateC = this.stateC as MutableState<*>
                val ctx = this.ctx as MutableState<*>
                val composer = a as s0.r_2
                val changed = b as Int
                // The body runs only when composer.R returns true for two arguments: the low bit
                // of changed, and whether its low two bits differ from 2. For changed = 2 the
                // second argument is false, and for changed = 3 it is true. When R returns false,
                // composer.U() runs and nothing is drawn on this pass. Every branch repeats this
                // gate.
                if (composer.R(changed and 1, (changed and 3) != 2)) {
                    // or does not short-circuit, so composer.h is called for both scope and app on
                    // every pass, even when the first call already returned true. stateA, stateB,
                    // stateC and ctx are not part of this check, so a handler built earlier keeps
                    // the state objects it captured.
                    val inputsChanged = composer.h(scope) or composer.h(app)
                    var onClick = composer.O()
                    // A fresh SubmitClick is built only when an input changed or composer.O() gave
                    // back the sentinel, and it is handed to composer.k0 before use. Otherwise the
                    // object returned by composer.O() is used as the handler.
                    if (inputsChanged || onClick === s0.n_2.a) {
                        val click = SubmitClick(scope, stateA, stateB, stateC, app, ctx)
                        composer.k0(click)
                        onClick = click
                    }
                    // ComposableLambdas.submitLabel supplies the button content, and the trailing
                    // integers are fixed values passed straight through.
                    p0.s2_2.g(
                        onClick as Function0<Unit>,
                        null,
                        false,
                        null,
                        null,
                        null,
                        ComposableLambdas.submitLabel,
                        composer,
                        805306368,
                        510
                    )
                } else {
                    composer.U()
                }
            }
            1 -> {
                val scope = this.scope as CoroutineScope
                val app = this.app as ZenverenApp
                // ctx holds a Context in this branch, unlike branch 0, where the same slot holds a
                // MutableState.
                val ctx = this.ctx as Context
                val stateA = this.stateA as MutableState<Boolean>
                val stateB = this.stateB as MutableState<String>
                val stateC = this.stateC as MutableState<*>
                val composer = a as s0.r_2
                val changed = b as Int
                if (composer.R(changed and 1, (changed and 3) != 2)) {
                    // Deleting is only allowed once the user typed the confirmation word.
                    val enabled = !stateA.value && stateB.value.trim() == "HAPUS"
                    // ctx joins scope and app in the change check here. The three states do not,
                    // so edits to the typed text change only enabled, not the stored handler.
                    val inputsChanged = composer.h(scope) or composer.h(app) or composer.h(ctx)
                    var onClick = composer.O()
                    if (inputsChanged || onClick === s0.n_2.a) {
                        // DeleteClick receives stateA and stateC but not stateB; the typed text
                        // only gates enabled, computed above.
                        onClick = DeleteClick(scope, stateA, stateC, app, ctx, 0)
                        composer.k0(onClick)
                    }
                    // enabled is passed in the third position, where branch 0 passes false.
                    p0.s2_2.g(
                        onClick as Function0<Unit>,
                        null,
                        enabled,
                        null,
                        null,
                        null,
                        ComposableLambdas.deleteLabel,
                        composer,
                        805306368,
                        506
                    )
                } else {
                    composer.U()
                }
            }
            2 -> {
                // In this branch the slots hold unrelated things: scope carries the box content,
                // app the optional title, stateA the optional actions lambda, stateB the entity,
                // stateC the message actions and ctx the close handler.
                val content = this.scope as a1.e_2
                val title = this.app as String?
                val actions = this.stateA as Function2<Any?, Any?, Any?>?
                val entity = this.stateB as MessageEntity?
                val messageActions = this.stateC as MessageActions?
                val onClose = this.ctx as Function0<Unit>
                val composer = a as s0.r_2
                val changed = b as Int
                if (composer.R(changed and 1, (changed and 3) != 2)) {
                    // The effect built by m.p0_2 from the View read through LocalView is rebuilt
                    // only when that view changes or the sentinel is returned. The effect is then
                    // passed to s0.b_2.h on every pass.
                    val view = composer.j(LocalView) as View
                    val viewChanged = composer.h(view)
                    var viewEffect = composer.O()
                    // empty is kept in a local because the same sentinel is compared again for
                    // both message-action handlers below.
                    val empty = s0.n_2.a
                    if (viewChanged || viewEffect === empty) {
                        viewEffect = m.p0_2(view, 19)
                        composer.k0(viewEffect)
                    }
                    s0.b_2.h(viewEffect as Function0<Unit>, composer)

                    // Outer box
                    val boxModifier = androidx.compose.foundation.a_2.b(
                        androidx.compose.foundation.layout.d_2.c,
                        l1.s_2.b,
                        l1.i0_2.a
                    )
                    // alignment is kept in a local because it also positions the title inside the
                    // box further down.
                    val alignment = e1.c_2.f
                    val boxPolicy = t.m_2.d(alignment, false)
                    // The box hash, locals and materialized modifier are all taken before
                    // composer.d0(), and the row below repeats the same sequence with its own
                    // values.
                    val boxHash = composer.T.hashCode()
                    val boxLocals = composer.l()
                    val boxMaterialized = e1.a_2.c(boxModifier, composer)
                    val constructor = d2.j_2.b
                    composer.d0()
                    // Only one of k(constructor) and n0() runs, depending on composer.S. The row
                    // below and the column in branch 3 make the same choice.
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.n0()
                    }
                    // The four setters are applied in a fixed order: measure policy, locals, key
                    // hash, then modifier. The row reuses these same setter values.
                    val setMeasurePolicy = d2.j_2.e
                    s0.b_2.w(boxPolicy, setMeasurePolicy, composer)
                    val setLocals = d2.j_2.d
                    s0.b_2.w(boxLocals, setLocals, composer)
                    val setHash = d2.j_2.f
                    // The hash setter runs only when composer.S is true or the stored value
                    // differs from boxHash, so an unchanged hash skips
                    // ComposeOutlines.setCompositeKeyHash.
                    if (composer.S || composer.O() != boxHash) {
                        ComposeOutlines.setCompositeKeyHash(boxHash, composer, boxHash, setHash)
                    }
                    val setModifier = d2.j_2.c
                    s0.b_2.w(boxMaterialized, setModifier, composer)
                    val boxScope = androidx.compose.foundation.layout.b_2.a
                    // content is invoked before the title and the row, so both come after it
                    // within the same box; boxScope is its first argument.
                    content.invoke(boxScope, composer, 6)
                    // Both branches pair composer.a0 with composer.p(false) under distinct keys,
                    // so the calls stay balanced whether or not a title is drawn.
                    if (title == null) {
                        composer.a0(146719139)
                        composer.p(false)
                    } else {
                        composer.a0(146719140)
                        val textColor = l1.s_2.c
                        val titleStyle = (composer.j(p0.j4_2.a) as p0.i4_2).h
                        // The title takes the same alignment as the box and is padded by edge in
                        // two positions, 160f in a third and 0f in the fourth.
                        val titleModifier = t.c_2.h(boxScope.a(alignment))
                        val edge = 20f
                        p0.f4_2.b(
                            title,
                            androidx.compose.foundation.layout.a_2.p(titleModifier, edge, edge, 160f, 0.0f, 8),
                            textColor,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            0L,
                            2,
                            false,
                            1,
                            0,
                            titleStyle,
                            composer,
                            384,
                            24960,
                            110584
                        )
                        composer.p(false)
                    }

                    // Row of action buttons
                    val rowModifier = androidx.compose.foundation.layout.a_2.l(t.c_2.h(boxScope.a(e1.c_2.h)), 8f)
                    // constructor and the four setters from the box are reused, so only the row's
                    // policy, hash, locals and modifier differ.
                    val rowPolicy = t.r0_2.a(t.i_2.a, e1.c_2.o, composer, 0)
                    val rowHash = composer.T.hashCode()
                    val rowLocals = composer.l()
                    val rowMaterialized = e1.a_2.c(rowModifier, composer)
                    composer.d0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.n0()
                    }
                    s0.b_2.w(rowPolicy, setMeasurePolicy, composer)
                    s0.b_2.w(rowLocals, setLocals, composer)
                    if (composer.S || composer.O() != rowHash) {
                        ComposeOutlines.setCompositeKeyHash(rowHash, composer, rowHash, setHash)
                    }
                    s0.b_2.w(rowMaterialized, setModifier, composer)
                    // When actions is null, the group opened by a0 stays empty. Either way the
                    // composer.p(false) below closes it, so the actions lambda, if present, comes
                    // first in the row.
                    if (actions == null) {
                        composer.a0(-144218359)
                    } else {
                        composer.a0(1242273784)
                        actions.invoke(composer, 0)
                    }
                    composer.p(false)
                    // The two message buttons appear only when entity and messageActions are both
                    // non-null and MessageEntityChecks.hasActions(entity) is true. Otherwise an
                    // empty group is opened, and the composer.p(false) after the if closes
                    // whichever group was opened.
                    if (entity != null && messageActions != null && MessageEntityChecks.hasActions(entity)) {
                        composer.a0(-144111687)
                        // composer.f is used here rather than composer.h, and both calls run
                        // because or does not short-circuit.
                        val firstChanged = composer.f(messageActions) or composer.f(entity)
                        var firstClick = composer.O()
                        if (firstChanged || firstClick === empty) {
                            firstClick = MessageActionClick(messageActions, entity, 0)
                            composer.k0(firstClick)
                        }
                        p0.s2_2.d(
                            firstClick as Function0<Unit>,
                            null,
                            false,
                            null,
                            null,
                            ComposableLambdas.primaryActionIcon,
                            composer,
                            1572864,
                            62
                        )
                        // The same check is repeated because the second button has its own stored
                        // handler, read by its own composer.O() call.
                        val secondChanged = composer.f(messageActions) or composer.f(entity)
                        var secondClick = composer.O()
                        if (secondChanged || secondClick === empty) {
                            // The trailing 0 and 1 are what tell the two MessageActionClick
                            // handlers apart; both share messageActions and entity.
                            secondClick = MessageActionClick(messageActions, entity, 1)
                            composer.k0(secondClick)
                        }
                        p0.s2_2.d(
                            secondClick as Function0<Unit>,
                            null,
                            false,
                            null,
                            null,
                            ComposableLambdas.secondaryActionIcon,
                            composer,
                            1572864,
                            62
                        )
                    } else {
                        composer.a0(-160938766)
                    }
                    composer.p(false)
                    // The close button is always drawn, last in the row, and uses onClose
                    // directly, so no handler is stored for it.
                    p0.s2_2.d(onClose, null, false, null, null, ComposableLambdas.closeIcon, composer, 1572864, 62)
                    // These two closings match the two composer.d0() openings, the row first and
                    // then the box.
                    composer.p(true)
                    composer.p(true)
                } else {
                    composer.U()
                }
            }
            3 -> {
                // Here the first two slots hold launchers, the three state slots hold the two text
                // values and the loading flag, and ctx holds the error message state.
                val firstLauncher = this.scope as d.g_2
                val secondLauncher = this.app as d.g_2
                val firstText = this.stateA as MutableState<String>
                val secondText = this.stateB as MutableState<String>
                val loading = this.stateC as MutableState<Boolean>
                val error = this.ctx as MutableState<String?>
                val composer = a as s0.r_2
                val changed = b as Int
                if (composer.R(changed and 1, (changed and 3) != 2)) {
                    // The column spaces its children by 10f. This branch opens only one d0, which
                    // the composer.p(true) at the end closes.
                    val columnPolicy = t.s_2.a(t.i_2.g(10f), e1.c_2.r, composer, 6)
                    val columnHash = composer.T.hashCode()
                    val columnLocals = composer.l()
                    val columnMaterialized = e1.a_2.c(e1.p_2.a, composer)
                    val constructor = d2.j_2.b
                    composer.d0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.n0()
                    }
                    s0.b_2.w(columnPolicy, d2.j_2.e, composer)
                    s0.b_2.w(columnLocals, d2.j_2.d, composer)
                    val setHash = d2.j_2.f
                    if (composer.S || composer.O() != columnHash) {
                        ComposeOutlines.setCompositeKeyHash(columnHash, composer, columnHash, setHash)
                    }
                    s0.b_2.w(columnMaterialized, d2.j_2.c, composer)

                    // firstChange is built only when the sentinel is returned, with no input
                    // check. It therefore keeps writing to the firstText object it captured, even
                    // if a different state is passed in later. secondChange below follows the same
                    // rule.
                    val firstValue = firstText.value
                    var firstChange = composer.O()
                    val empty = s0.n_2.a
                    if (firstChange === empty) {
                        firstChange = a0.a0_2(firstText, 17)
                        composer.k0(firstChange)
                    }
                    // The field shows firstValue as read on this pass and sends edits through
                    // firstChange; it has a label but no placeholder or keyboard options.
                    p0.a2_2.a(
                        firstValue,
                        firstChange as Function1<String, Unit>,
                        null,
                        false,
                        null,
                        ComposableLambdas.firstFieldLabel,
                        null,
                        null,
                        null,
                        null,
                        true,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        1572912,
                        12582912,
                        8257468
                    )

                    val secondValue = secondText.value
                    // keyboardOptions is rebuilt on every pass, and only the second field receives
                    // it, together with a placeholder.
                    val keyboardOptions = a0.x1_2(1, 0, 126)
                    var secondChange = composer.O()
                    if (secondChange === empty) {
                        secondChange = a0.a0_2(secondText, 18)
                        composer.k0(secondChange)
                    }
                    p0.a2_2.a(
                        secondValue,
                        secondChange as Function1<String, Unit>,
                        null,
                        false,
                        null,
                        ComposableLambdas.secondFieldLabel,
                        ComposableLambdas.secondFieldPlaceholder,
                        null,
                        keyboardOptions,
                        null,
                        true,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        14155824,
                        12779520,
                        8224572
                    )

                    // Each launcher button stores its own LauncherClick, rebuilt when its launcher
                    // changes; the numbers 2 and 3 keep the two handlers apart.
                    val firstChanged = composer.h(firstLauncher)
                    var firstClick = composer.O()
                    if (firstChanged || firstClick === empty) {
                        firstClick = LauncherClick(firstLauncher, 2)
                        composer.k0(firstClick)
                    }
                    // Both launcher buttons share ButtonStyles.contentPadding.
                    val padding = ButtonStyles.contentPadding
                    p0.s2_2.g(
                        firstClick as Function0<Unit>,
                        null,
                        false,
                        null,
                        null,
                        padding,
                        ComposableLambdas.launcherButtonLabel,
                        composer,
                        805306368,
                        382
                    )

                    // The second button is disabled while loading.value is true, and the first has
                    // no such gate. Its content is built from LoadingButtonContent over the same
                    // loading state.
                    val enabled = !loading.value
                    val secondChanged = composer.h(secondLauncher)
                    var secondClick = composer.O()
                    if (secondChanged || secondClick === empty) {
                        secondClick = LauncherClick(secondLauncher, 3)
                        composer.k0(secondClick)
                    }
                    p0.s2_2.g(
                        secondClick as Function0<Unit>,
                        null,
                        enabled,
                        null,
                        null,
                        padding,
                        a1.k_2.d(4822086, LoadingButtonContent(loading, 2), composer),
                        composer,
                        805306368,
                        378
                    )

                    // errorText is read once. Any non-null value is drawn with the colour read
                    // through p0.q0_2.a and a style from p0.j4_2.a, while null leaves the group
                    // empty.
                    val errorText = error.value
                    if (errorText == null) {
                        composer.a0(793491393)
                    } else {
                        composer.a0(793491394)
                        p0.f4_2.b(
                            errorText,
                            null,
                            (composer.j(p0.q0_2.a) as p0.o0_2).w,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            (composer.j(p0.j4_2.a) as p0.i4_2).k,
                            composer,
                            0,
                            0,
                            131066
                        )
                    }
                    // Closes the error group in both cases; the p(true) after it closes the
                    // column.
                    composer.p(false)
                    composer.p(true)
                } else {
                    composer.U()
                }
            }
            4 -> {
                val scope = this.scope as CoroutineScope
                val app = this.app as ZenverenApp
                val integration = this.stateC as MessagingIntegration
                // The slots are read in the same layout the kind-4 constructor fills them, so that
                // constructor and this branch must change together.
                val phoneState = this.stateA as MutableState<String>
                val registerLauncher = this.ctx as Function0<Unit>
                val codeState = this.stateB as MutableState<Boolean>
                val composer = a as s0.r_2
                val changed = b as Int
                if (composer.R(changed and 1, (changed and 3) != 2)) {
                    // codeState true shows the verify button, and false shows the register button
                    // instead. Only one group, under its own a0 key, is open on any pass.
                    if (codeState.value) {
                        composer.a0(-859495407)
                        // For example, an empty or space-only phone number disables the verify
                        // button, while any visible character enables it.
                        val enabled = !phoneState.value.isBlank()
                        // scope and app go through composer.h, while integration and phoneState go
                        // through composer.f. codeState is not checked, so the stored
                        // VerifyCodeClick keeps the codeState it was built with.
                        val inputsChanged = composer.h(scope) or composer.h(app) or
                            composer.f(integration) or composer.f(phoneState)
                        var onClick = composer.O()
                        if (inputsChanged || onClick === s0.n_2.a) {
                            onClick = VerifyCodeClick(scope, codeState, app, integration, phoneState)
                            composer.k0(onClick)
                        }
                        p0.s2_2.g(
                            onClick as Function0<Unit>,
                            null,
                            enabled,
                            null,
                            null,
                            null,
                            ComposableLambdas.verifyLabel,
                            composer,
                            805306368,
                            506
                        )
                        composer.p(false)
                    } else {
                        composer.a0(-859196288)
                        // registerLauncher is passed directly, so no handler is stored for the
                        // register button.
                        p0.s2_2.g(
                            registerLauncher,
                            null,
                            false,
                            null,
                            null,
                            null,
                            ComposableLambdas.registerLabel,
                            composer,
                            805306368,
                            510
                        )
                        composer.p(false)
                    }
                } else {
                    composer.U()
                }
            }
            else -> {
                // The fallback branch serves every kind outside 0 to 4 and reads an ActionTarget
                // from ctx.
                val scope = this.scope as CoroutineScope
                val app = this.app as ZenverenApp
                val target = this.ctx as ActionTarget
                val stateA = this.stateA as MutableState<*>
                val stateB = this.stateB as MutableState<*>
                val stateC = this.stateC as MutableState<*>
                val composer = a as s0.r_2
                val changed = b as Int
                if (composer.R(changed and 1, (changed and 3) != 2)) {
                    // target is part of the check, unlike the three states that are also passed to
                    // the handler.
                    val inputsChanged = composer.h(scope) or composer.h(app) or composer.h(target)
                    var onClick = composer.O()
                    if (inputsChanged || onClick === s0.n_2.a) {
                        val click = b1.a_2(target, stateA, scope, stateB, stateC, app, 8)
                        composer.k0(click)
                        onClick = click
                    }
                    p0.s2_2.g(
                        onClick as Function0<Unit>,
                        null,
                        false,
                        null,
                        null,
                        null,
                        ComposableLambdas.confirmLabel,
                        composer,
                        805306368,
                        510
                    )
                } else {
                    composer.U()
                }
            }
        }
    }
}
