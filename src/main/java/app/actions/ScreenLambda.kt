/*
 * Screen and widget bodies for the UI, packed into one two-argument callback class whose integer
 * kind picks the body that runs when the UI runtime calls it with a composer and an int of change
 * flags. The three constructor values are stored untyped and cast back inside the chosen branch,
 * so each branch depends on callers passing the right types in the right order. A wrong type fails
 * only when the callback runs, with a ClassCastException. Most composable branches first ask the
 * composer whether to run; if not they call skipToGroupEnd. Kinds 2, 3, 4 and 5 are plain handlers
 * for animation targets, future completion, drags and scroll deltas.
 */
package app.actions

import android.content.Context
import android.location.Location

import animations.ViewerAnimation
import app.zenveren.ZenverenApp
import app.zenveren.R
import base.UnitValue
import calls.CallInfo
import compat.ComposeHelpers
import compat.ImageComposables
import coroutines.CoroutineLauncher
import coroutines.TaskScope
import app.database.ChatSummary
import app.database.ContactEntity
import app.database.GroupEntity
import app.database.IntegrationEntity
import data.TextLambda
import drawing.ClipHelpers
import fonts.FontStyles
import frame.FrameState
import functions.Callback0
import functions.Callback1
import functions.Callback2
import functions.Callback3
import geometry.OffsetValue
import gestures.DragDelta
import gestures.DragNode
import gestures.ScrollLogic
import gestures.ScrollSession
import graphics.BasicShapes
import app.kit.PinQrImage
import app.zenveren.ui.ActionLambda
import imageui.ImageViews
import imaging.ImageSource
import lambdas.ComposableLambda
import layout.Arrangements
import layout.BoxLayout
import layout.ColumnLayout
import layout.RowLayout
import layout.SpacerComposables
import lists.LazyLists
import material.ButtonComposables
import material.IconComposables
import material.MaterialLambda
import material.RadioComposables
import material.TextComposables
import material.TextFieldComposables
import material.TypographyLocals
import material.TypographySet
import models.PinRecord
import motion.AnimationSettings
import pointer.PointerChange
import resources.ResourceHelpers
import runtime.Composer
import runtime.ComposerMarkers
import runtime.MutableStateValue
import runtime.StateStore
import runtime.StateValue
import screens.AppComposables
import screens.AppPalette
import screens.AppSections
import screens.ChatColorLocals
import app.zenveren.ui3.ChatColors
import screens.ContextLambda
import screens.FieldComposables
import screens.IndexSelectLambda
import screens.ScreenSingletons
import screens.SectionComposables
import screens.StateLambda
import screens.TextStateLambda
import screens.TitledComposables
import screens.ToggleLambda
import screens.VideoIcons
import semantics.SemanticsHelpers
import shape.Shapes
import strings.TextChecks
import ui.Alignments
import ui.EmptyModifier
import ui.ModifierMaterializer
import ui.UiModifier
import uinode.NodeCoordinatesLookup
import uinode.NodeProperties
import util.Helpers
import velocity.PointerVelocityTracker

import java.util.LinkedHashMap

import kotlin.Pair
import kotlin.jvm.internal.Ref

import org.signal.libsignal.internal.AsyncKt
import org.signal.libsignal.internal.CompletableFuture

/**
 * Shared two-argument callback; [kind] selects which body runs and the three
 * captured values are read positionally from [first], [second] and [third].
 */
class ScreenLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : Callback2 {
    // The fourth argument is ignored; only [kind] selects the body.
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        ignored: Int,
        kind: Int,
    ) : this(first, second, third, kind)

    // Titled container body; the last argument is ignored.
    constructor(title: String, modifier: UiModifier, content: ComposableLambda, ignored: Int) :
        this(modifier, title, content, 11)

    /**
     * Dispatches on kind, and each branch reads p1 and p2 in its own way. Composable branches cast
     * p1 to Composer and p2 to Int, while kinds 2, 3, 4 and 5 read them as floats, a result with
     * an error, a pointer change with an offset, and so on. The result is UnitValue.INSTANCE
     * except for kind 3, which returns whatever AsyncKt.c returns. Any kind value without its own
     * branch, including negative ones, falls through to the final else branch.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The kind is fixed at construction, so one instance always runs the same branch. The
        // extra Int in the secondary constructors is dropped before it reaches this field.
        return when (this.kind) {
            // Forwarding branch: passes the captured modifier, frame state and content on to
            // StatefulFrame.Frame. The incoming flags are cast but not used; a fixed value run
            // through updateChangedFlags is passed instead. Kinds 1, 6, 7, 11, 17, 20, 21 and the
            // else branch follow the same pattern.
            0 -> {
                val modifier = this.first as UiModifier
                val frameState = this.second as FrameState
                val content = this.third as ComposableLambda
                val composer = p1 as Composer
                p2 as Int
                // The composer from p1 must be the one currently composing, because the callee
                // emits its groups into it.
                StatefulFrame.Frame(modifier, frameState, content, composer, StateStore.updateChangedFlags(385))
                UnitValue.INSTANCE
            }

            // Same forwarding shape as kind 0, aimed at ImageViews.ZoomableImage, with the viewer
            // state and image source captured at construction.
            1 -> {
                val viewerState = this.first as ViewerState
                val source = this.second as ImageSource
                val content = this.third as ComposableLambda
                val composer = p1 as Composer
                p2 as Int
                ImageViews.ZoomableImage(viewerState, source, content, composer, StateStore.updateChangedFlags(385))
                UnitValue.INSTANCE
            }

            // Animation handler: p1 is the target value and the second float is cast but ignored.
            // Each call starts a new coroutine in the captured scope, so fast repeated calls can
            // have several ViewerAnimation jobs running on the same viewer state at once.
            2 -> {
                val scope = this.first as TaskScope
                val settings = this.second as AnimationSettings
                val viewerState = this.third as ViewerState
                val target = p1 as Float
                p2 as Float
                // The two nulls and the final 3 go straight to CoroutineLauncher.launch. The
                // ViewerAnimation gets the target, the animation settings and the viewer state it
                // changes.
                CoroutineLauncher.launch(scope, null, null, ViewerAnimation(target, settings, viewerState, null), 3)
                UnitValue.INSTANCE
            }

            // Completion handler: forwards the future, both callbacks, the result value p1 and the
            // error p2. The error cast accepts null, but any non-null p2 that is not a Throwable
            // throws here before anything is forwarded.
            3 -> AsyncKt.c(
                this.first as CompletableFuture,
                this.second as Callback1,
                this.third as Callback1,
                p1,
                p2 as Throwable?,
            )

            // Drag handler: p1 is the raw pointer change and p2 the drag amount for this event.
            // lastPosition is a shared Ref, so it carries the node's root position from one event
            // to the next for as long as this callback instance lives.
            4 -> {
                val node = this.first as DragNode
                val lastPosition = this.second as Ref.LongRef
                val tracker = this.third as PointerVelocityTracker
                val change = p1 as PointerChange
                val dragAmount = p2 as OffsetValue
                // Maps the node's local origin (packed offset 0) into root coordinates.
                // requireCoordinates fails if the node is not attached.
                val position = NodeCoordinatesLookup.requireCoordinates(node).localToRoot(0L)
                // Compensate for the node itself moving while the drag runs
                if (!OffsetValue.sameAs(position, lastPosition.element)) {
                    // Example: if the last root position was (10, 20) and the node now sits at
                    // (15, 20), moved is (5, 0) and dragOffset grows by 5 on x. Pointer positions
                    // measured against the moved node then stay consistent with where the drag
                    // began.
                    val moved = OffsetValue.minus(position, lastPosition.element)
                    node.dragOffset = OffsetValue.plus(node.dragOffset, moved)
                }
                // Stored after the compensation, so the next event only measures movement that
                // happened after this one.
                lastPosition.element = position
                // The velocity tracker gets the change together with the already adjusted
                // dragOffset. This order matters: recording before the compensation would feed a
                // position that ignores the node's own movement.
                Helpers.addPointerChange(tracker, change, node.dragOffset)
                val events = node.events
                // With no events channel the delta is dropped. trySend does not suspend, so a full
                // or closed channel also drops it without blocking the drag.
                if (events != null) {
                    events.trySend(DragDelta(dragAmount.packedValue))
                }
                UnitValue.INSTANCE
            }

            // Scroll step handler: consumed is a shared running total, p1 is the new target and
            // the second float is ignored. Only the part of the target not yet consumed is
            // dispatched, so repeated calls with a growing target scroll step by step instead of
            // re-sending the whole distance.
            5 -> {
                val consumed = this.first as Ref.FloatRef
                val logic = this.second as ScrollLogic
                val session = this.third as ScrollSession
                val target = p1 as Float
                p2 as Float
                // The remaining amount is target minus consumed, passed through reverse and then
                // turned into an offset. Example with reverse leaving values as they are: consumed
                // 30 and target 50 send a delta of 20.
                val delta = logic.toOffset(logic.reverse(target - consumed.element))
                val sessionLogic = session.logic
                // The amount actually scrolled comes back as an offset, is turned into a float and
                // goes through the same reverse mapping, so it matches the units of consumed.
                val scrolled = logic.reverse(
                    logic.toFloat(sessionLogic.dispatchScroll(sessionLogic.currentScope, delta, 1))
                )
                // Only what dispatchScroll really used is added. Example: if 12 of the requested
                // 20 were used, consumed becomes 42 and the next call with target 50 asks for 8.
                consumed.element += scrolled
                UnitValue.INSTANCE
            }

            // Forwarding branch for UiSupport.OnLifecycleEvent, capturing the owner, the event and
            // a no-argument callback.
            6 -> {
                val owner = this.first as androidx.lifecycle.o_2
                val event = this.second as androidx.lifecycle.w_2
                val onEvent = this.third as Callback0
                val composer = p1 as Composer
                p2 as Int
                UiSupport.OnLifecycleEvent(owner, event, onEvent, composer, StateStore.updateChangedFlags(7))
                UnitValue.INSTANCE
            }

            // Forwarding branch for SectionComposables.Section, capturing a title, a
            // three-argument content callback and a two-argument trailing callback.
            7 -> {
                val title = this.first as String
                val content = this.second as Callback3
                val trailing = this.third as Callback2
                val composer = p1 as Composer
                p2 as Int
                SectionComposables.Section(title, content, trailing, composer, StateStore.updateChangedFlags(433))
                UnitValue.INSTANCE
            }

            // Call icon body: picks the video or the phone icon from callInfo and builds a
            // matching accessibility label with the contact name.
            8 -> {
                val callInfo = this.first as CallInfo
                val name = this.second as String
                val colors = this.third as ChatColors
                val composer = p1 as Composer
                val flags = p2 as Int
                // The skip check passes bit 0 of the flags, plus true unless the low two bits
                // equal 2. Example: flags 2 gives (2 and 3) == 2, so false; flags 3 gives true.
                // Every guarded branch below uses the same test.
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    val isVideo = callInfo.isVideo
                    // Both the icon and the label depend on the same isVideo value, so they always
                    // agree. The tint comes from the captured chat colors, not from a composition
                    // local.
                    IconComposables.Icon(
                        if (isVideo) VideoIcons.videocam else SectionComposables.phoneIcon,
                        ComposeHelpers.concat(if (isVideo) "Panggilan video ke " else "Telepon ", name),
                        null, colors.iconColor, composer, 0, 4
                    )
                } else {
                    // When the group is skipped, the output from the previous pass is kept as it
                    // was.
                    composer.skipToGroupEnd()
                }
                UnitValue.INSTANCE
            }

            // Location sharing notice: names who will see the position and reports its accuracy.
            // The two state objects are read during composition, so changes to them cause this
            // text to be rebuilt.
            9 -> {
                val location = this.first as Location
                val groupState = this.second as StateValue
                val contactState = this.third as StateValue
                val composer = p1 as Composer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // The group takes priority: when groupState holds a group, the contact state
                    // is not read at all. Only with no group does the code fall back to the
                    // contact's name, and then to a fixed phrase when both are null.
                    val group = groupState.getValue() as GroupEntity?
                    val recipient = group?.let { ComposeHelpers.concat("Semua anggota ", it.name) } ?: run {
                        val contact = contactState.getValue() as ContactEntity?
                        if (contact != null) contact.name else "Kontak ini"
                    }
                    // toInt truncates the float accuracy, so 12.9 meters shows as 12. The value
                    // comes from the Location captured at construction and is not updated
                    // afterwards.
                    val text = "$recipient akan melihat posisi Anda saat ini, dengan ketelitian sekitar ${location.accuracy.toInt()} meter. Posisi tidak diperbarui setelah dikirim."
                    TextComposables.Text(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                UnitValue.INSTANCE
            }

            // Chat action button: builds a TextButton whose click action is held in the composer's
            // remembered slot.
            10 -> {
                val app = this.first as ZenverenApp
                val summary = this.second as ChatSummary
                val sheetState = this.third as MutableStateValue
                val composer = p1 as Composer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // Uses the non-short-circuit or, so both comparisons run on every pass and the
                    // composer sees the same sequence of calls each time.
                    val changed = composer.changedInstance(app) or composer.changed(summary)
                    var action = composer.rememberedValue()
                    // The action is rebuilt only when app or summary changed, or when the slot is
                    // still the empty marker on first composition. sheetState is not compared, so
                    // a new state object passed later with the same app and summary keeps the old
                    // action.
                    if (changed || action === ComposerMarkers.empty) {
                        action = ActionLambda(app, sheetState, summary, 11)
                        composer.updateRememberedValue(action)
                    }
                    // The button's label comes from a shared singleton content lambda, so every
                    // instance of this kind shows the same label.
                    ButtonComposables.TextButton(action as Callback0, null, false, null, null, null, ScreenSingletons.appActionContent, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
                UnitValue.INSTANCE
            }

            // The titled constructor stores the modifier in first and the title in second,
            // swapping the order it receives them in. That is why this branch reads second as the
            // title. Callers of the four-value constructor with kind 11 must use the same order.
            11 -> {
                val title = this.second as String
                val modifier = this.first as UiModifier
                val content = this.third as ComposableLambda
                val composer = p1 as Composer
                p2 as Int
                TitledComposables.Titled(title, modifier, content, composer, StateStore.updateChangedFlags(391))
                UnitValue.INSTANCE
            }

            // List selection button: the click action captures the items, the selection callback
            // and the selection state.
            12 -> {
                val onSelect = this.first as Callback1
                val items = this.second as List<*>
                val selection = this.third as MutableStateValue
                val composer = p1 as Composer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // Only onSelect is compared, so a changed items list or selection state with
                    // the same onSelect keeps the remembered action that holds the old values.
                    val changed = composer.changed(onSelect)
                    var action = composer.rememberedValue()
                    if (changed || action === ComposerMarkers.empty) {
                        // Kind 12 of ActionLambda gets the list first, then the callback, then the
                        // state, an order different from this class's fields.
                        action = ActionLambda(items, onSelect, selection, 12)
                        composer.updateRememberedValue(action)
                    }
                    ButtonComposables.TextButton(action as Callback0, null, false, null, null, null, ScreenSingletons.listSelectionContent, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
                UnitValue.INSTANCE
            }

            // Mute explanation with a single-choice list: shows a fixed text naming the contact,
            // then one radio row per option bound to the selectedIndex state.
            13 -> {
                val name = this.first as String
                val options = this.second as List<*>
                val selectedIndex = this.third as MutableStateValue
                val composer = p1 as Composer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // Column node
                    val columnPolicy = ColumnLayout.columnPolicy(Arrangements.top, Alignments.start, composer, 0)
                    // Emits a column layout node by hand. It reads the key hash, the composition
                    // locals and the materialized modifier first, then opens the node and sets its
                    // properties. The same sequence appears for every node below.
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val modifier = EmptyModifier.INSTANCE
                    val materialized = ModifierMaterializer.materialize(modifier, composer)
                    val factory = NodeProperties.nodeFactory
                    // Opens a reusable node. A new node is built from the factory only while the
                    // composer is inserting; on later passes the existing node is reused.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    StateStore.setProperty(columnPolicy, NodeProperties.setMeasurePolicy, composer)
                    StateStore.setProperty(locals, NodeProperties.setLocals, composer)
                    val setKeyHash = NodeProperties.setKeyHash
                    // The key hash is written when inserting or when the value in the remembered
                    // slot differs. This avoids redundant writes on passes where nothing changed.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        ComposeHelpers.applyCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    StateStore.setProperty(materialized, NodeProperties.setModifier, composer)
                    // The text inserts the captured name as it is. A blank name still produces the
                    // sentence with an empty gap.
                    TextComposables.Text(
                        "Pesan tetap masuk dan dihitung belum dibaca, tetapi ponsel tidak berbunyi. Panggilan tetap berdering. $name tidak diberi tahu.",
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142
                    )
                    SpacerComposables.Spacer(androidx.compose.foundation.layout.d_2.k(modifier, 8f), composer)
                    // The replace group wraps the whole loop, so changes in the number of options
                    // are handled inside one group. It is closed by the end(false) after the loop.
                    composer.startReplaceGroup(1398875776)
                    options.forEachIndexed { index, option ->
                        val label = (option as Pair<*, *>).f as String
                        val centerVertically = Alignments.centerVertically
                        val fill = androidx.compose.foundation.layout.d_2.a
                        // The remembered row action is keyed on the index only. Options that move
                        // to a new index get a fresh action, while same-index rows keep theirs.
                        val indexChanged = composer.changed(index)
                        var rowAction = composer.rememberedValue()
                        val empty = ComposerMarkers.empty
                        // Each slot is reused positionally, so the row action and the radio action
                        // occupy separate remembered slots per iteration and must be read in this
                        // order on every pass.
                        if (indexChanged || rowAction === empty) {
                            rowAction = IndexSelectLambda(index, selectedIndex, 0)
                            composer.updateRememberedValue(rowAction)
                        }
                        // Both the row and its radio button get an IndexSelectLambda for the same
                        // index, with kinds 0 and 1, so the row and the radio each carry their own
                        // handler for this option.
                        val rowModifier = androidx.compose.foundation.a_2.e(fill, false, null, null, rowAction as Callback0, 15)
                        // Row node per option
                        val rowPolicy = RowLayout.rowPolicy(Arrangements.start, centerVertically, composer, 48)
                        val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                        val rowLocals = composer.currentCompositionLocalMap
                        val rowMaterialized = ModifierMaterializer.materialize(rowModifier, composer)
                        val rowFactory = NodeProperties.nodeFactory
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(rowFactory)
                        } else {
                            composer.useNode()
                        }
                        StateStore.setProperty(rowPolicy, NodeProperties.setMeasurePolicy, composer)
                        StateStore.setProperty(rowLocals, NodeProperties.setLocals, composer)
                        val rowSetKeyHash = NodeProperties.setKeyHash
                        if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                            ComposeHelpers.applyCompositeKeyHash(rowKeyHash, composer, rowKeyHash, rowSetKeyHash)
                        }
                        StateStore.setProperty(rowMaterialized, NodeProperties.setModifier, composer)
                        // The selection state must hold a Number; its int value is compared to the
                        // row index. Example: state 2 marks only the third option, and a value
                        // outside 0 until the size marks none.
                        val isSelected = (selectedIndex.getValue() as Number).toInt() == index
                        // Repeats the index comparison for the radio's own remembered slot; one
                        // changed check per remembered value keeps slot reads and writes paired.
                        val radioChanged = composer.changed(index)
                        var radioAction = composer.rememberedValue()
                        if (radioChanged || radioAction === empty) {
                            radioAction = IndexSelectLambda(index, selectedIndex, 1)
                            composer.updateRememberedValue(radioAction)
                        }
                        // Both the radio and the label sit inside the row node, in this order.
                        RadioComposables.RadioButton(isSelected, radioAction as Callback0, null, false, null, composer, 0)
                        TextComposables.Text(label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                        // Closes this option's row node before the next iteration opens another
                        // one. Without it, the rows would nest inside each other.
                        composer.end(true)
                    }
                    // Closes the replace group started before the loop.
                    composer.end(false)
                    // Closes the column node; nodes must be closed in the reverse order of how
                    // they were opened.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                UnitValue.INSTANCE
            }

            // QR card: a centred column with a rounded card holding the QR image and a logo drawn
            // over its centre, then the title and an optional subtitle below.
            14 -> {
                val title = this.first as String
                val subtitle = this.second as String?
                val qrImage = this.third as PinQrImage
                val composer = p1 as Composer
                val flags = p2 as Int
                // All node properties below go through the same setter references, which are read
                // once from NodeProperties and reused for the nested nodes.
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    val centerHorizontally = Alignments.centerHorizontally
                    val fill = androidx.compose.foundation.layout.d_2.a
                    // Outer column node
                    val columnPolicy = ColumnLayout.columnPolicy(Arrangements.top, centerHorizontally, composer, 48)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    // The outer column's modifier is the shared fill value read just above.
                    val materialized = ModifierMaterializer.materialize(fill, composer)
                    val factory = NodeProperties.nodeFactory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = NodeProperties.setMeasurePolicy
                    StateStore.setProperty(columnPolicy, setMeasurePolicy, composer)
                    val setLocals = NodeProperties.setLocals
                    StateStore.setProperty(locals, setLocals, composer)
                    val setKeyHash = NodeProperties.setKeyHash
                    // Same conditional key hash write as elsewhere, done separately for each of
                    // the three nodes because each has its own composite key hash.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        ComposeHelpers.applyCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    val setModifier = NodeProperties.setModifier
                    StateStore.setProperty(materialized, setModifier, composer)
                    val center = Alignments.center
                    val modifier = EmptyModifier.INSTANCE
                    // The card is clipped to a shape with 16 rounded corners, then gets the card
                    // background and padding before the semantics are added.
                    val clipped = ClipHelpers.clip(androidx.compose.foundation.layout.d_2.k(modifier, 256f), Shapes.rounded(16f))
                    val cardBackground = AppPalette.cardBackground
                    val rectangle = BasicShapes.rectangle
                    val padded = androidx.compose.foundation.layout.a_2.l(
                        androidx.compose.foundation.a_2.b(clipped, cardBackground, rectangle), 8f
                    )
                    // The semantics block is rebuilt only when the title changes, so the
                    // accessibility text for the QR box follows the displayed title.
                    val titleChanged = composer.changed(title)
                    var semanticsBlock = composer.rememberedValue()
                    if (titleChanged || semanticsBlock === ComposerMarkers.empty) {
                        semanticsBlock = TextLambda(title, 9)
                        composer.updateRememberedValue(semanticsBlock)
                    }
                    // Semantics go on the padded card modifier, so they describe the whole box and
                    // not only the image inside it.
                    val qrModifier = SemanticsHelpers.semantics(padded, false, semanticsBlock as Callback1)
                    // Box holding the QR image
                    val qrPolicy = BoxLayout.boxPolicy(center, false)
                    // The QR box centres its children, which lets the logo box below sit over the
                    // middle of the QR image.
                    val qrKeyHash = composer.compositeKeyHashCode.hashCode()
                    val qrLocals = composer.currentCompositionLocalMap
                    val qrMaterialized = ModifierMaterializer.materialize(qrModifier, composer)
                    // Reuses the factory read for the outer column; every node here is created the
                    // same way.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    StateStore.setProperty(qrPolicy, setMeasurePolicy, composer)
                    StateStore.setProperty(qrLocals, setLocals, composer)
                    if (composer.inserting || composer.rememberedValue() != qrKeyHash) {
                        ComposeHelpers.applyCompositeKeyHash(qrKeyHash, composer, qrKeyHash, setKeyHash)
                    }
                    StateStore.setProperty(qrMaterialized, setModifier, composer)
                    // The painter is built from the captured PinQrImage on each pass where this
                    // group runs.
                    ImageComposables.Image(
                        ImageViews.bitmapPainter(qrImage, 0), null,
                        androidx.compose.foundation.layout.d_2.k(modifier, 240f), null, null, 0.0f, composer, 432, 120
                    )
                    // The logo backing is clipped with corner radius 14 and filled with the same
                    // card background as the QR card.
                    val logoBackground = androidx.compose.foundation.a_2.b(
                        ClipHelpers.clip(androidx.compose.foundation.layout.d_2.k(modifier, 58f), Shapes.rounded(14f)),
                        cardBackground, rectangle
                    )
                    // Box holding the logo, drawn over the QR image
                    val logoPolicy = BoxLayout.boxPolicy(center, false)
                    val logoKeyHash = composer.compositeKeyHashCode.hashCode()
                    val logoLocals = composer.currentCompositionLocalMap
                    val logoMaterialized = ModifierMaterializer.materialize(logoBackground, composer)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    StateStore.setProperty(logoPolicy, setMeasurePolicy, composer)
                    StateStore.setProperty(logoLocals, setLocals, composer)
                    if (composer.inserting || composer.rememberedValue() != logoKeyHash) {
                        ComposeHelpers.applyCompositeKeyHash(logoKeyHash, composer, logoKeyHash, setKeyHash)
                    }
                    StateStore.setProperty(logoMaterialized, setModifier, composer)
                    // The logo comes from an app drawable resource, loaded through the composer.
                    val logo = ResourceHelpers.painterResource(R.drawable.ic_logo, composer)
                    val logoSize = androidx.compose.foundation.layout.d_2.k(modifier, 50f)
                    // The value 12 serves twice: as the logo clip radius and as the argument to
                    // the spacer below.
                    val corner = 12f
                    ImageComposables.Image(logo, null, ClipHelpers.clip(logoSize, Shapes.rounded(corner)), null, null, 0.0f, composer, 48, 120)
                    // The first end closes the logo box and the second closes the QR box, leaving
                    // the outer column open for the text.
                    composer.end(true)
                    composer.end(true)
                    // The spacer is added after both boxes close, so it sits in the column between
                    // the card and the title.
                    SpacerComposables.Spacer(androidx.compose.foundation.layout.d_2.e(modifier, corner), composer)
                    TextComposables.Text(
                        title, null, 0L, UiSupport.sp(30), FontStyles.heading, null,
                        UiSupport.sp(2), null, 0L, 0, false, 0, 0, null, composer, 102260736, 0, 261806
                    )
                    // The subtitle appears only when it is non-null and not blank. Example: a
                    // subtitle of three spaces counts as blank and is hidden.
                    if (subtitle != null && !TextChecks.isBlank(subtitle)) {
                        // Each branch opens a replace group with its own key, so the composer
                        // treats showing and hiding the subtitle as different content. The shared
                        // end(false) closes whichever group was opened.
                        composer.startReplaceGroup(569643492)
                        TextComposables.Text(
                            subtitle, null, (composer.consume(ChatColorLocals.localColors) as ChatColors).secondaryText, 0L, null,
                            null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262138
                        )
                    } else {
                        // The empty branch still opens a group, so the end(false) after the if
                        // stays balanced.
                        composer.startReplaceGroup(464033747)
                    }
                    // Closes the subtitle group from either branch.
                    composer.end(false)
                    // Closes the outer column node.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                UnitValue.INSTANCE
            }

            // App screen host: creates the close and result handlers once and passes them to
            // AppComposables.AppScreen.
            15 -> {
                val app = this.first as ZenverenApp
                val closeState = this.second as MutableStateValue
                val resultState = this.third as MutableStateValue
                val composer = p1 as Composer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // The close action has no changed check; it is created only while the slot
                    // holds the empty marker and is kept for later passes.
                    var closeAction = composer.rememberedValue()
                    val empty = ComposerMarkers.empty
                    // The marker compared against here is the same one stored in empty, which is
                    // read once and reused for the second slot.
                    if (closeAction === empty) {
                        closeAction = StateLambda(closeState, 20)
                        composer.updateRememberedValue(closeAction)
                    }
                    val onClose = closeAction as Callback0
                    // The second rememberedValue call reads the next slot, so the close handler
                    // and the result handler must be remembered in this order.
                    var resultHandler = composer.rememberedValue()
                    if (resultHandler === empty) {
                        resultHandler = MaterialLambda(resultState, 11)
                        composer.updateRememberedValue(resultHandler)
                    }
                    // The result handler is a MaterialLambda of kind 11 over resultState, passed
                    // as the two-argument callback.
                    AppComposables.AppScreen(app, onClose, resultHandler as Callback2, composer, 432)
                } else {
                    composer.skipToGroupEnd()
                }
                UnitValue.INSTANCE
            }

            // Lazy list host: the item content callback is built from the entries, a state and a
            // lookup map, and is remembered.
            16 -> {
                val entries = this.first as List<*>
                val state = this.second as StateValue
                val lookup = this.third as LinkedHashMap<*, *>
                val composer = p1 as Composer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // entries and lookup are compared by instance and state by changed. All three
                    // checks run on every pass because or does not short-circuit.
                    val changed = composer.changedInstance(entries) or composer.changed(state) or composer.changedInstance(lookup)
                    var listContent = composer.rememberedValue()
                    if (changed || listContent === ComposerMarkers.empty) {
                        listContent = ListContentLambda(entries, state, lookup, 26)
                        composer.updateRememberedValue(listContent)
                    }
                    // The content callback is the only non-default argument given; the list's
                    // other parameters are passed as constants.
                    LazyLists.LazyColumn(0, 511, null, null, null, null, listContent as Callback1, composer, null, null, null, false, false)
                } else {
                    composer.skipToGroupEnd()
                }
                UnitValue.INSTANCE
            }

            // Forwarding branch for FieldComposables.LabeledValue; the note may be null.
            17 -> {
                val label = this.first as String
                val value = this.second as String
                val note = this.third as String?
                val composer = p1 as Composer
                p2 as Int
                FieldComposables.LabeledValue(label, value, note, composer, StateStore.updateChangedFlags(7))
                UnitValue.INSTANCE
            }

            // Webhook details dialog body: a scrollable column with the webhook address, the
            // secret when one exists, format notes and two buttons.
            18 -> {
                val integration = this.first as IntegrationEntity
                val context = this.second as Context
                val dialogState = this.third as MutableStateValue
                val composer = p1 as Composer
                val flags = p2 as Int
                // The skip test is computed before the unit value is read, and the same unit is
                // returned from both paths.
                val shouldRun = composer.shouldExecute(flags and 1, (flags and 3) != 2)
                val unit = UnitValue.INSTANCE
                if (shouldRun) {
                    // The scroll state is remembered through the composer, so the scroll position
                    // survives recompositions of this group.
                    val modifier = ResourceHelpers.verticalScroll(EmptyModifier.INSTANCE, ResourceHelpers.rememberScrollState(composer))
                    // Scrollable column node
                    val columnPolicy = ColumnLayout.columnPolicy(Arrangements.spacedBy(8f), Alignments.start, composer, 6)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val materialized = ModifierMaterializer.materialize(modifier, composer)
                    val factory = NodeProperties.nodeFactory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    StateStore.setProperty(columnPolicy, NodeProperties.setMeasurePolicy, composer)
                    StateStore.setProperty(locals, NodeProperties.setLocals, composer)
                    val setKeyHash = NodeProperties.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        ComposeHelpers.applyCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    StateStore.setProperty(materialized, NodeProperties.setModifier, composer)
                    // The address is shown for every integration; only the secret part depends on
                    // the data.
                    val webhookUrl = integration.webhookUrl
                    // Stays null when the integration has no secret
                    var secretShown: UnitValue? = null
                    // The address is passed straight to LabeledValue with no note.
                    FieldComposables.LabeledValue("Alamat webhook", webhookUrl, null, composer, 6)
                    val secret = integration.secret
                    // A null secret opens and at once closes an empty group with its own key, so
                    // the group structure is the same shape in both branches.
                    if (secret == null) {
                        composer.startReplaceGroup(952373256)
                        composer.end(false)
                    } else {
                        // The secret branch uses a key one higher than the empty branch, so
                        // switching between having a secret and not having one replaces the
                        // group's content.
                        composer.startReplaceGroup(952373257)
                        FieldComposables.LabeledValue("Rahasia webhook", secret, null, composer, 6)
                        TextComposables.Text(
                            "Tempel rahasia ini di aplikasi pengirim. Ponsel ini memeriksa tanda tangan HMAC-SHA256 setiap kiriman dan membuang yang tidak cocok. Server Contoh tidak pernah tahu rahasianya.",
                            null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            (composer.consume(TypographyLocals.localTypography) as TypographySet).smallText, composer, 6, 0, 131070
                        )
                        composer.end(false)
                        // Marking secretShown here is what lets the next check decide whether the
                        // no-secret warning appears.
                        secretShown = unit
                    }
                    // The warning appears only when no secret was shown. Example: an integration
                    // with a secret skips it, one with a null secret shows it. The empty else
                    // branch keeps the group count equal.
                    if (secretShown == null) {
                        composer.startReplaceGroup(-939096954)
                        TextComposables.Text(
                            "Tanpa rahasia: siapa pun yang tahu alamat ini bisa mengirim pesan. Perlakukan alamatnya seperti kata sandi.",
                            null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            (composer.consume(TypographyLocals.localTypography) as TypographySet).smallText, composer, 6, 0, 131070
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-939110005)
                        composer.end(false)
                    }
                    // The format note is shown in both cases, after whichever secret or warning
                    // text was emitted.
                    TextComposables.Text(
                        "Format: POST JSON {\"source\",\"kind\",\"text\",\"time\"}. Isi kiriman dienkripsi ke ponsel ini begitu tiba di server.",
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(TypographyLocals.localTypography) as TypographySet).smallText, composer, 6, 0, 131070
                    )
                    // The context action is rebuilt when the context instance or the integration
                    // changes, with both comparisons run every time.
                    val changed = composer.changedInstance(context) or composer.changed(integration)
                    var contextAction = composer.rememberedValue()
                    val empty = ComposerMarkers.empty
                    if (changed || contextAction === empty) {
                        contextAction = ContextLambda(2, context, integration)
                        composer.updateRememberedValue(contextAction)
                    }
                    ButtonComposables.TextButton(contextAction as Callback0, null, false, null, null, null, ScreenSingletons.webhookActionContent, composer, 805306368, 510)
                    // The dismiss action reads the next remembered slot and is created only once,
                    // from the first dialogState it sees.
                    var dismissAction = composer.rememberedValue()
                    if (dismissAction === empty) {
                        dismissAction = ToggleLambda(dialogState, 14)
                        composer.updateRememberedValue(dismissAction)
                    }
                    // The dismiss button passes a different flags constant than the action button;
                    // both labels come from singleton content lambdas.
                    ButtonComposables.TextButton(dismissAction as Callback0, null, false, null, null, null, ScreenSingletons.webhookDismissContent, composer, 805306374, 510)
                    // Closes the scrollable column node opened at the top of this branch.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }

            // Editable integration name: shows a text field while editing and otherwise a
            // clickable name that switches to editing.
            19 -> {
                val nameState = this.first as MutableStateValue
                val integration = this.second as IntegrationEntity
                val editingState = this.third as MutableStateValue
                val composer = p1 as Composer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // The editing state must hold a Boolean, or the cast throws during
                    // composition.
                    val isEditing = editingState.getValue() as Boolean
                    val empty = ComposerMarkers.empty
                    if (isEditing) {
                        // The two branches open replace groups with different keys, so switching
                        // modes swaps the text field for the plain text instead of reusing its
                        // slots.
                        composer.startReplaceGroup(789091057)
                        val value = nameState.getValue() as String
                        // The change handler is rebuilt when the nameState object changes, so
                        // edits always go to the state currently captured.
                        val changed = composer.changed(nameState)
                        var onValueChange = composer.rememberedValue()
                        if (changed || onValueChange === empty) {
                            onValueChange = TextStateLambda(nameState, 2)
                            composer.updateRememberedValue(onValueChange)
                        }
                        // The field shows nameState's value, not integration.name, so edits appear
                        // before anything is saved.
                        TextFieldComposables.TextField(
                            value, onValueChange as Callback1, null, false, null, ScreenSingletons.nameFieldLabel,
                            null, null, null, null, true, 0, 0, null, null, composer, 1572864, 12582912, 8257468
                        )
                        composer.end(false)
                    } else {
                        // In display mode the stored integration name is shown, not nameState, so
                        // unsaved edits do not appear here.
                        composer.startReplaceGroup(789219428)
                        val name = integration.name
                        // The start-editing toggle is created once per slot, from the first
                        // editingState seen.
                        var startEditing = composer.rememberedValue()
                        if (startEditing === empty) {
                            startEditing = ToggleLambda(editingState, 10)
                            composer.updateRememberedValue(startEditing)
                        }
                        val onClick = startEditing as Callback0
                        // The click handler is attached through the text's modifier, so tapping
                        // the name runs the toggle.
                        TextComposables.Text(
                            name, androidx.compose.foundation.a_2.e(EmptyModifier.INSTANCE, false, null, null, onClick, 15), 0L, 0L,
                            null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262140
                        )
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                UnitValue.INSTANCE
            }

            // Forwarding branch for AppComposables.AppScreen, used when the close and result
            // callbacks are already built by the caller.
            20 -> {
                val app = this.first as ZenverenApp
                val onClose = this.second as Callback0
                val onResult = this.third as Callback2
                val composer = p1 as Composer
                p2 as Int
                AppComposables.AppScreen(app, onClose, onResult, composer, StateStore.updateChangedFlags(433))
                UnitValue.INSTANCE
            }

            // Forwarding branch for FieldComposables.PinRecordRow, with a change callback and a
            // remove callback.
            21 -> {
                val record = this.first as PinRecord
                val onChange = this.second as Callback1
                val onRemove = this.third as Callback0
                val composer = p1 as Composer
                p2 as Int
                FieldComposables.PinRecordRow(record, onChange, onRemove, composer, StateStore.updateChangedFlags(433))
                UnitValue.INSTANCE
            }

            // Submit button: enabled only while the input text is not blank, with a remembered
            // action that captures the input and target states.
            22 -> {
                val onSubmit = this.first as Callback2
                val inputState: StateValue = this.second as MutableStateValue
                val targetState = this.third as MutableStateValue
                val composer = p1 as Composer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // The input state must hold a String. Example: an empty string or only spaces
                    // gives hasInput false and a disabled button.
                    val hasInput = !TextChecks.isBlank(inputState.getValue() as String)
                    val changed = composer.changed(onSubmit)
                    var submitAction = composer.rememberedValue()
                    // Only onSubmit is compared, so the action keeps the state objects it first
                    // captured while onSubmit stays the same.
                    if (changed || submitAction === ComposerMarkers.empty) {
                        submitAction = ActionLambda(onSubmit, inputState, targetState, 19)
                        composer.updateRememberedValue(submitAction)
                    }
                    // hasInput goes into the enabled position; the last constant differs from the
                    // other TextButton calls, which pass their enabled value as false.
                    ButtonComposables.TextButton(submitAction as Callback0, null, hasInput, null, null, null, ScreenSingletons.submitContent, composer, 805306368, 506)
                } else {
                    composer.skipToGroupEnd()
                }
                UnitValue.INSTANCE
            }

            else -> {
                // Every kind without its own branch lands here, including values above 22 and
                // negative values.
                val app = this.first as ZenverenApp
                val text = this.second as String
                val content = this.third as ComposableLambda
                val composer = p1 as Composer
                p2 as Int
                // Forwarding branch for AppSections.Section with the captured text and content.
                AppSections.Section(app, text, content, composer, StateStore.updateChangedFlags(385))
                UnitValue.INSTANCE
            }
        }
    }
}
