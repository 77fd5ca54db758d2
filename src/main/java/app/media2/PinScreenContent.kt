/*
 * Renders one of five Compose content blocks, picked by the variant code: an animated chat entry,
 * or one row of the chat, contact-request, contact or PIN-search lists. The fields have no fixed
 * meaning; each variant casts items, labels, aux, handlers and source to its own types. Each list
 * variant first merges the caller's changed flags with its own checks on the item scope and the
 * index into a dirty mask. It then either skips its group or opens it, reads its item, remembers
 * click actions keyed on their inputs, and calls a row renderer. The entry variant picks a room
 * from the back stack and renders it through EntryContent.
 */
package app.media2

import android.content.Context
import androidx.compose.foundation.layout.LayoutWeightElement
import app.actions.BoundAction
import app.call2.AnimationHost
import app.chat.ChatRoomId
import app.database.ChatSummary
import app.checks.Checks
import app.common.TaggedCallback
import app.contacts.Contact
import app.contacts.ContactRequest
import app.zenveren.ZenverenApp
import app.zenveren.ui3.Avatars
import app.zenveren.ui3.ButtonStyles
import app.zenveren.ui3.ChatRows
import app.zenveren.ui3.ContactAction
import app.zenveren.ui3.FoundPerson
import app.zenveren.ui3.OpenInvitation
import app.zenveren.ui3.Palette
import app.zenveren.ui3.RequestRows
import app.lambdas.ComposableLambdas
import app.layout.Arrangements
import app.layout.ColumnPolicies
import app.layout.RowPolicies
import app.layout.Spacers
import app.lists.ItemScope
import app.material.Controls
import app.material.Labels
import app.material.ShapeLocals
import app.material.ShapeSet
import app.material.TypeLocals
import app.material.TypeScale
import app.nav.EntryContent
import app.nodes.NodeOps
import app.runtime.ComposerMarkers
import app.runtime.MutableValue
import app.runtime.ReadState
import app.runtime.RuntimeSupport
import app.runtime.UiComposer
import app.saveable.StateRestorer
import app.screens.EntryBody
import app.support.Hashing
import app.text.FontWeights
import app.transitions.TransitionScope
import app.ui.Alignments
import app.ui.BaseModifier
import app.ui.Modifiers
import app.units.Dimensions

/**
 * Content blocks for the animated entry host and for the rows of the chat, request, contact and
 * PIN search lists.
 */
@Suppress("UNCHECKED_CAST")
class PinScreenContent(
    private val items: Any?,
    private val labels: Any?,
    private val aux: Any?,
    private val handlers: Any?,
    private val source: Any?,
    private val variant: Int,
) : (Any?, Any?, Any?, Any?) -> Any? {

    /**
     * Builds variant 2, the request row; onSelect is stored in labels and the two state readers
     * keep their own slots.
     */
    constructor(
        items: List<*>,
        onSelect: (Any?) -> Any?,
        source: ReadState,
        aux: ReadState,
        handlers: MutableValue,
    ) : this(items, onSelect, aux, handlers, source, 2)

    /**
     * Builds variant 3, the contact row; the palette goes to aux and supplies the divider colour.
     */
    constructor(
        items: List<*>,
        onSelect: (Any?) -> Any?,
        aux: Palette,
        source: ReadState,
        handlers: MutableValue,
    ) : this(items, onSelect, aux, handlers, source, 3)

    /**
     * p1 to p4 are the lambda scope, the item (an entry or an index), the composer and the
     * caller's changed flags. invoke always returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        when (variant) {
            0 -> {
                val scope = p1 as TransitionScope
                var roomId = p2 as ChatRoomId?
                val composer = p3 as UiComposer
                (p4 as Number).toInt()
                // The entry counts as current only when the host's current state equals the room
                // stored in labels.
                val isCurrent = (items as AnimationHost).currentState.value == labels as ChatRoomId
                // The back-stack lookup is skipped when the flag in handlers is true, or when the
                // labelled room is already current.
                if (!((handlers as MutableValue).value as Boolean) && !isCurrent) {
                    // Resolve the shown entry to the latest matching one in the back stack.
                    val entries = (source as ReadState).value as List<*>
                    // The iterator starts past the last element, so the search runs from the
                    // newest entry back to the oldest and stops at the first equal one.
                    val iterator = entries.listIterator(entries.size)
                    var match: Any? = null
                    while (iterator.hasPrevious()) {
                        val candidate = iterator.previous()
                        if (roomId == candidate as ChatRoomId?) {
                            match = candidate
                            break
                        }
                    }
                    // If no equal entry exists, match stays null and roomId becomes null, so only
                    // the empty group below is emitted.
                    roomId = match as ChatRoomId?
                }
                // Both branches open a group and share the end call below, so the slot table stays
                // balanced whether a room is shown or not.
                if (roomId == null) {
                    composer.startGroup(105930796)
                } else {
                    composer.startGroup(-1520603531)
                    EntryContent.render(
                        roomId,
                        aux as StateRestorer,
                        ComposableLambdas.rememberLambda(-1263531443, EntryBody(3, roomId, scope), composer),
                        composer,
                        384,
                    )
                }
                composer.end(false)
            }
            1 -> {
                val itemScope = p1 as ItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as UiComposer
                val changedFlags = (p4 as Number).toInt()
                val app = source as ZenverenApp
                val onAction = handlers as Function2<*, *, *>
                val onSelect = aux as Function1<*, *>
                // Bits 6 of the caller's flags carry the state of itemScope. When the caller gives
                // none, the code compares itemScope itself and sets 4 if it changed or 2 if not.
                var dirty = if ((changedFlags and 6) == 0) {
                    (if (composer.changed(itemScope)) 4 else 2) or changedFlags
                } else {
                    changedFlags
                }
                // Bits 0x30 do the same for the index: 32 means it changed and 16 means it did
                // not.
                if ((changedFlags and 0x30) == 0) {
                    dirty = dirty or (if (composer.changedInt(index)) 32 else 16)
                }
                var hasContact = true
                // The second argument is false only when the masked dirty value equals 146,
                // meaning bits 2, 16 and 128 are set and bit 1 is clear. For example, dirty 18
                // masks to 18, which is not 146, so the body runs.
                if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    val chat = (items as List<*>)[index] as ChatSummary
                    composer.startGroup(-2127146499)
                    // The contact is looked up by the chat's peer id. Without a match, the title
                    // falls back to the chat's own title and hasContact turns false.
                    val contact = (labels as Map<*, *>)[chat.peerId] as Contact?
                    val title = contact?.displayName ?: chat.title
                    if (contact == null) {
                        hasContact = false
                    }
                    val selectChanged = composer.changed(onSelect) or composer.changed(chat)
                    // Each action takes the next remembered slot in a fixed order. It is rebuilt
                    // only when its inputs changed or the slot still holds the empty marker, so
                    // the row otherwise gets the same instances again.
                    var selectAction = composer.rememberedValue()
                    val empty = ComposerMarkers.empty
                    if (selectChanged || selectAction === empty) {
                        selectAction = BoundAction(1, onSelect, chat)
                        composer.updateRememberedValue(selectAction)
                    }
                    val actionChanged = composer.changed(onAction) or composer.changed(chat)
                    var chatAction = composer.rememberedValue()
                    if (actionChanged || chatAction === empty) {
                        chatAction = BoundAction(2, onAction, chat)
                        composer.updateRememberedValue(chatAction)
                    }
                    // The app is compared by instance, not by equality, before the third action is
                    // reused.
                    val appChanged = composer.changedInstance(app) or composer.changed(chat)
                    var appAction = composer.rememberedValue()
                    if (appChanged || appAction === empty) {
                        appAction = BoundAction(3, app, chat)
                        composer.updateRememberedValue(appAction)
                    }
                    ChatRows.chatRow(
                        chat,
                        title,
                        hasContact,
                        selectAction as () -> Unit,
                        chatAction as () -> Unit,
                        appAction as () -> Unit,
                        composer,
                        0,
                    )
                    composer.end(false)
                } else {
                    // Skipping leaves the row exactly as it was last composed.
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val itemScope = p1 as ItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as UiComposer
                val changedFlags = (p4 as Number).toInt()
                val onSelect = labels as Function1<*, *>
                var dirty = if ((changedFlags and 6) == 0) {
                    (if (composer.changed(itemScope)) 4 else 2) or changedFlags
                } else {
                    changedFlags
                }
                if ((changedFlags and 0x30) == 0) {
                    dirty = dirty or (if (composer.changedInt(index)) 32 else 16)
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    val request = (items as List<*>)[index] as ContactRequest
                    composer.startGroup(-446209040)
                    // hasEntries is true only for a non-null, non-empty map stored under the
                    // request id; a missing key counts as no entries.
                    val entries = ((source as ReadState).value as Map<*, *>)[request.id] as Map<*, *>?
                    val hasEntries = entries != null && !entries.isEmpty()
                    // A missing deadline counts as 0, so isPending needs a stored time later than
                    // now. For example, null gives 0, which is not greater than now, so the row is
                    // not pending.
                    val until = ((aux as ReadState).value as Map<*, *>)[request.id] as Long?
                    val isPending = (until ?: 0L) > System.currentTimeMillis()
                    val selectChanged = composer.changed(onSelect) or composer.changed(request)
                    var selectAction = composer.rememberedValue()
                    val empty = ComposerMarkers.empty
                    if (selectChanged || selectAction === empty) {
                        selectAction = BoundAction(4, onSelect, request)
                        composer.updateRememberedValue(selectAction)
                    }
                    val acceptedAction: (() -> Unit)?
                    // Accepted requests with a peer get an extra action.
                    if (request.status == "ACCEPTED" && request.peer != null) {
                        // Both the accepted branch and the other branch open and close their own
                        // group, so the slot layout stays the same whether or not the extra action
                        // exists.
                        composer.startGroup(-445736477)
                        val requestChanged = composer.changed(request)
                        var action = composer.rememberedValue()
                        if (requestChanged || action === empty) {
                            // This action takes the request and the handlers state, not the
                            // onSelect callback.
                            action = BoundAction(5, request, handlers as MutableValue)
                            composer.updateRememberedValue(action)
                        }
                        acceptedAction = action as () -> Unit
                        composer.end(false)
                    } else {
                        composer.startGroup(-445644810)
                        composer.end(false)
                        acceptedAction = null
                    }
                    RequestRows.requestRow(
                        request,
                        hasEntries,
                        isPending,
                        selectAction as () -> Unit,
                        acceptedAction,
                        composer,
                        0,
                    )
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                val itemScope = p1 as ItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as UiComposer
                val changedFlags = (p4 as Number).toInt()
                val onSelect = labels as Function1<*, *>
                var dirty = if ((changedFlags and 6) == 0) {
                    (if (composer.changed(itemScope)) 4 else 2) or changedFlags
                } else {
                    changedFlags
                }
                if ((changedFlags and 0x30) == 0) {
                    dirty = dirty or (if (composer.changedInt(index)) 32 else 16)
                }
                // muted starts true and is cleared when the stored time is missing or not after
                // now. For example, null gives 0, which is at most now, so the contact is not
                // muted.
                var muted = true
                if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    val contact = (items as List<*>)[index] as Contact
                    composer.startGroup(-1671324721)
                    val mutedUntil = ((source as ReadState).value as Map<*, *>)[contact.id] as Long?
                    if ((mutedUntil ?: 0L) <= System.currentTimeMillis()) {
                        muted = false
                    }
                    val selectChanged = composer.changed(onSelect) or composer.changed(contact)
                    var selectAction = composer.rememberedValue()
                    val empty = ComposerMarkers.empty
                    if (selectChanged || selectAction === empty) {
                        selectAction = ContactAction(onSelect, contact, 0)
                        composer.updateRememberedValue(selectAction)
                    }
                    val contactChanged = composer.changed(contact)
                    var menuAction = composer.rememberedValue()
                    if (contactChanged || menuAction === empty) {
                        // The menu callback is keyed only on the contact, so a new handlers value
                        // alone does not rebuild it.
                        menuAction = TaggedCallback(9, contact, handlers as MutableValue)
                        composer.updateRememberedValue(menuAction)
                    }
                    ChatRows.contactRow(
                        contact,
                        muted,
                        selectAction as () -> Unit,
                        menuAction as (Any?) -> Unit,
                        composer,
                        0,
                    )
                    // A divider in the palette's divider colour is drawn under every contact row.
                    Controls.divider(
                        androidx.compose.foundation.layout.a_2.p(BaseModifier.instance, 68f, 0.0f, 0.0f, 0.0f, 14),
                        0.0f,
                        (aux as Palette).divider,
                        composer,
                        6,
                        2,
                    )
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val itemScope = p1 as ItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as UiComposer
                val changedFlags = (p4 as Number).toInt()
                // In this variant, source holds the add callback, labels the Android context,
                // handlers the palette and aux the set of PINs that are already contacts.
                val onAdd = source as Function2<*, *, *>
                val context = labels as Context
                val palette = handlers as Palette
                var dirty = if ((changedFlags and 6) == 0) {
                    (if (composer.changed(itemScope)) 4 else 2) or changedFlags
                } else {
                    changedFlags
                }
                if ((changedFlags and 0x30) == 0) {
                    dirty = dirty or (if (composer.changedInt(index)) 32 else 16)
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    val person = (items as List<*>)[index] as FoundPerson
                    composer.startGroup(1138662622)
                    val verticalAlignment = Alignments.centerVertically
                    val rowModifier = androidx.compose.foundation.layout.a_2.m(
                        androidx.compose.foundation.layout.d_2.a,
                        18f,
                        12f,
                    )
                    // Row node: avatar, text column and trailing action.
                    val rowPolicy = RowPolicies.measurePolicy(Arrangements.start, verticalAlignment, composer, 48)
                    // The compound key hash is taken before the node is opened. It is written to
                    // the node only on insertion or when it differs from the remembered hash.
                    val rowHash = composer.compoundKeyHash.hashCode()
                    val rowLocals = composer.currentLocals()
                    val rowMaterialized = Modifiers.materialize(rowModifier, composer)
                    val constructor = NodeOps.constructor
                    composer.startReusableNode()
                    // A new layout node is created while inserting; otherwise the existing node at
                    // this position is reused.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = NodeOps.setMeasurePolicy
                    // Measure policy, locals, key hash and modifier are pushed onto the node in
                    // this order on every pass through this branch.
                    RuntimeSupport.updateNode(rowPolicy, setMeasurePolicy, composer)
                    val setResolvedLocals = NodeOps.setResolvedLocals
                    RuntimeSupport.updateNode(rowLocals, setResolvedLocals, composer)
                    val setCompositeKeyHash = NodeOps.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != rowHash) {
                        Hashing.setKeyHash(rowHash, composer, rowHash, setCompositeKeyHash)
                    }
                    val setModifier = NodeOps.setModifier
                    RuntimeSupport.updateNode(rowMaterialized, setModifier, composer)
                    val name = person.name
                    val pin = person.pin
                    Avatars.avatar(50, 384, 10, name, null, null, composer)
                    Spacers.spacer(androidx.compose.foundation.layout.d_2.o(BaseModifier.instance, 16f), composer)
                    if (!(1.0f > 0.0)) {
                        Checks.fail("invalid weight; must be greater than zero")
                    }
                    // A weight of 1.0 with fill set lets the column take the width the avatar,
                    // spacer and trailing control leave free.
                    val element = LayoutWeightElement(1.0f, true)
                    // Column node holding the name and the PIN line.
                    val columnPolicy = ColumnPolicies.measurePolicy(Arrangements.top, Alignments.start, composer, 0)
                    val columnHash = composer.compoundKeyHash.hashCode()
                    val columnLocals = composer.currentLocals()
                    val columnMaterialized = Modifiers.materialize(element, composer)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    RuntimeSupport.updateNode(columnPolicy, setMeasurePolicy, composer)
                    RuntimeSupport.updateNode(columnLocals, setResolvedLocals, composer)
                    if (composer.inserting || composer.rememberedValue() != columnHash) {
                        Hashing.setKeyHash(columnHash, composer, columnHash, setCompositeKeyHash)
                    }
                    RuntimeSupport.updateNode(columnMaterialized, setModifier, composer)
                    Labels.label(
                        person.name, null, 0L, Dimensions.sp(15), FontWeights.medium, null, 0L, null, 0L, 2, false, 1,
                        0, null, composer, 1597440, 24960, 241582,
                    )
                    // For example, pin 1234 and detail "x" give "PIN 1234 · x".
                    val subtitle = "PIN " + pin + " \u00b7 " + person.detail
                    val subtitleSize = Dimensions.sp(13)
                    Labels.label(
                        subtitle, null, palette.secondaryText, subtitleSize, null, null, 0L, null, 0L, 0, false, 1, 0,
                        null, composer, 24576, 24576, 245738,
                    )
                    // Closes the column node, so the trailing control below becomes the row's last
                    // child.
                    composer.end(true)
                    val invitation = person.invitation
                    val empty = ComposerMarkers.empty
                    // The trailing control is picked in order: an open button when an invitation
                    // exists, then a fixed text label when the PIN is in the aux set, and an add
                    // button otherwise. Each choice opens its own group.
                    if (invitation != null) {
                        composer.startGroup(1678023030)
                        val colors = ButtonStyles.colors(composer)
                        val border = ButtonStyles.border()
                        val shape = (composer.consume(ShapeLocals.current) as ShapeSet).medium
                        // The open action is rebuilt when the context instance, the person or the
                        // invitation changes.
                        val openChanged = composer.changedInstance(context) or composer.changed(person) or
                            composer.changed(invitation)
                        var openAction = composer.rememberedValue()
                        if (openChanged || openAction === empty) {
                            openAction = OpenInvitation(context, person, invitation)
                            composer.updateRememberedValue(openAction)
                        }
                        Controls.outlinedButton(
                            openAction as () -> Unit, null, false, shape, colors, null, border, null,
                            ChatRows.openButtonContent, composer, 805306368, 422,
                        )
                        composer.end(false)
                    } else if ((aux as Set<*>).contains(pin)) {
                        // Already a contact: show a label instead of a button.
                        composer.startGroup(1678446490)
                        val style = (composer.consume(TypeLocals.current) as TypeScale).labelStyle
                        Labels.label(
                            "Kontak", null, palette.secondaryText, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            style, composer, 6, 0, 131066,
                        )
                        composer.end(false)
                    } else {
                        composer.startGroup(1678598886)
                        val colors = ButtonStyles.colors(composer)
                        val border = ButtonStyles.border()
                        val shape = (composer.consume(ShapeLocals.current) as ShapeSet).medium
                        // The add action binds the callback to the person and is kept while
                        // neither of them changes.
                        val addChanged = composer.changed(onAdd) or composer.changed(person)
                        var addAction = composer.rememberedValue()
                        if (addChanged || addAction === empty) {
                            addAction = BoundAction(6, onAdd, person)
                            composer.updateRememberedValue(addAction)
                        }
                        Controls.outlinedButton(
                            addAction as () -> Unit, null, false, shape, colors, null, border, null,
                            ChatRows.addButtonContent, composer, 805306368, 422,
                        )
                        composer.end(false)
                    }
                    // The first end closes the row node and the second closes the item group
                    // opened above.
                    composer.end(true)
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Every variant returns Unit after its composer calls; the result carries no value.
        return Unit
    }
}
