package app.call2

import android.graphics.Bitmap
import androidx.compose.foundation.layout.FillElement
import app.zenveren.ZenverenApp
import app.call.CallCandidate
import app.database.MessageEntity
import nodes.NodeUpdates
import p0.f4_2
import p0.i4_2
import p0.y2_2
import screens.AppColors
import app.zenveren.ui3.AttachmentViews
import app.zenveren.ui3.ChatScreens
import app.zenveren.ui3.ContactDialogs
import screens.PickerColors
import screens.QueryIconContent
import app.zenveren.ui3.SearchBarContent
import screens.SearchIconContent
import search.SearchMatcher
import shared.ContactRows
import app.actions.StateSetter

/**
 * Composable callbacks chosen by [tag]; the default branch draws the call picker
 * with its search field and contact list.
 */
class CallPickerLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val flags: Int,
    @JvmField val tag: Int,
) : (Any?, Any?) -> Any? {

    /**
     * Fixes tag to 4 so invoke runs the ChatScreens branch; the unused argument is not stored.
     */
    constructor(
        app: ZenverenApp,
        requester: Function0<*>,
        initialExpanded: Function1<*, *>,
        toolbarTitle: String,
        subtitle: String,
        unused: Int,
        flags: Int,
    ) : this(
        first = app,
        second = requester,
        third = initialExpanded,
        fourth = toolbarTitle,
        fifth = subtitle,
        flags = flags,
        tag = 4
    )

    /**
     * Fixes tag to 6, which falls through to the default picker branch; flags is both the shown
     * maximum and an input to the contact rows.
     */
    constructor(
        candidates: List<*>,
        flags: Int,
        contacts: List<*>,
        colors: PickerColors,
        selected: s0.x0_2,
        query: s0.x0_2,
    ) : this(
        first = candidates,
        second = contacts,
        third = colors,
        fourth = selected,
        fifth = query,
        flags = flags,
        tag = 6
    )

    /**
     * p1 must be an s0.r_2 in every branch; p2 is read only by the default branch, where it must
     * be an Int.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (tag) {
            0 -> {
                val action = first as RenderAction
                val content = second as PopupContent
                val settings = fifth as ChatSettings
                val composer = p1 as s0.r_2
                // Every branch but 4 forwards flags with bit 0 forced on.
                val changedFlags = s0.b_2.y(flags or 1)
                AlertPopups.show(action, content, third, fourth, settings, composer, changedFlags)
            }
            1 -> {
                val label = first as String
                val options = second as p.c_2
                val modifier = third as e1.s_2
                val content = fourth as Function3<*, *, *>
                val onClick = fifth as Function0<*>
                val composer = p1 as s0.r_2
                p.h_2.c(label, options, modifier, content, onClick, composer, s0.b_2.y(flags or 1))
            }
            2 -> {
                val firstPart = first as p0.o0_2
                val secondPart = second as p0.t1_2
                val thirdPart = third as y2_2
                val fourthPart = fourth as i4_2
                val content = fifth as a1.e_2
                val composer = p1 as s0.r_2
                p0.k1_2.a(firstPart, secondPart, thirdPart, fourthPart, content, composer, s0.b_2.y(flags or 1))
            }
            3 -> {
                val context = first as ZenverenApp
                val message = second as MessageEntity
                val bitmap = third as Bitmap
                val colors = fourth as AppColors
                val onFilterChange = fifth as Function0<*>
                val composer = p1 as s0.r_2
                AttachmentViews.render(context, message, bitmap, colors, onFilterChange, composer, s0.b_2.y(flags or 1))
            }
            4 -> {
                val permissionHelper = first as ZenverenApp
                val requester = second as Function0<*>
                val initialExpanded = third as Function1<*, *>
                val toolbarTitle = fourth as String
                val subtitle = fifth as String
                val composer = p1 as s0.r_2
                // Unlike the other branches, this one passes the constant 49 and hands flags over
                // unchanged as the last argument.
                ChatScreens.show(
                    permissionHelper,
                    requester,
                    initialExpanded,
                    toolbarTitle,
                    subtitle,
                    composer,
                    s0.b_2.y(49),
                    flags
                )
            }
            5 -> {
                val mode = first as String
                val groupName = second as String
                val currentContent = third as String
                val isLoading = fourth as Function0<*>
                val onResultCallback = fifth as Function0<*>
                val composer = p1 as s0.r_2
                ContactDialogs.render(mode, groupName, currentContent, isLoading, onResultCallback, composer, s0.b_2.y(flags or 1))
            }
            else -> {
                val candidates = first as List<*>
                val contacts = second as List<*>
                val colors = third as PickerColors
                // selected.value must hold a Set, because its size is the count in the header.
                val selected: s0.n2_2 = fourth as s0.x0_2
                val query = fifth as s0.x0_2
                val composer = p1 as s0.r_2
                val changed = p2 as Int
                // Only bits 0 and 1 of changed reach this check; when it fails, composer.U() runs
                // and nothing is built.
                if (composer.R(changed and 1, (changed and 3) != 2)) {
                    // layout node holding the picker's children
                    val measurePolicy = t.s_2.a(t.i_2.c, e1.c_2.r, composer, 0)
                    val keyHash = composer.T.hashCode()
                    val locals = composer.l()
                    val modifier = e1.p_2.a
                    val materialized = e1.a_2.c(modifier, composer)
                    val factory = d2.j_2.b
                    composer.d0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.n0()
                    }
                    s0.b_2.w(measurePolicy, d2.j_2.e, composer)
                    s0.b_2.w(locals, d2.j_2.d, composer)
                    val setKeyHash = d2.j_2.f
                    // Skips NodeUpdates.apply when composer.S is false and the stored value
                    // already equals keyHash.
                    if (composer.S || composer.O() != keyHash) {
                        NodeUpdates.apply(keyHash, composer, keyHash, setKeyHash)
                    }
                    s0.b_2.w(materialized, d2.j_2.c, composer)
                    // Exactly one header text is shown, so each path calls a0 once before its
                    // p(false).
                    if (candidates.isEmpty()) {
                        composer.a0(-850136953)
                        f4_2.b(
                            "Tidak ada lagi yang bisa dipanggil.", null, 0L, 0L, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, composer, 6, 0, 262142
                        )
                        composer.p(false)
                    } else {
                        composer.a0(-850046278)
                        f4_2.b(
                            "Panggilan paling banyak 6 orang termasuk Anda. Terpilih ${(selected.value as Set<*>).size} dari $flags.",
                            null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142
                        )
                        composer.p(false)
                    }
                    val gap = 8f
                    t.c_2.b(androidx.compose.foundation.layout.d_2.e(modifier, gap), composer)
                    val empty = s0.n_2.a
                    // The search bar appears only with 6 or more candidates.
                    if (candidates.size > 5) {
                        composer.a0(-849752987)
                        val content = query.value as String
                        val queryIcon: a1.e_2?
                        if ((query.value as String).length == 0) {
                            composer.a0(-849371842)
                            composer.p(false)
                            queryIcon = null
                        } else {
                            composer.a0(-849294466)
                            queryIcon = a1.k_2.d(1052570857, QueryIconContent(colors, query, 1), composer)
                            composer.p(false)
                        }
                        val fillWidth: FillElement = androidx.compose.foundation.layout.d_2.a
                        // The setter is created once, when the slot is empty, and reused on later
                        // passes.
                        var onValueChange = composer.O()
                        if (onValueChange === empty) {
                            onValueChange = StateSetter(query, 24)
                            composer.k0(onValueChange)
                        }
                        val searchIcon = a1.k_2.d(865863646, SearchIconContent(colors, 10), composer)
                        SearchBarContent.render(
                            content,
                            onValueChange as Function1<*, *>,
                            "Cari nama",
                            fillWidth,
                            true,
                            0,
                            null,
                            searchIcon,
                            queryIcon,
                            null,
                            composer,
                            12610992,
                            608
                        )
                        t.c_2.b(androidx.compose.foundation.layout.d_2.e(modifier, 4f), composer)
                        // Matches against contacts, not candidates; every element must be a
                        // CallCandidate or the cast fails.
                        if (!zc.m_2.x0(query.value as String) &&
                            contacts.none { partialName ->
                                SearchMatcher.matchesSearch(query.value as String, (partialName as CallCandidate).name, null)
                            }
                        ) {
                            composer.a0(-848606793)
                            val message = "Tidak ada nama yang cocok dengan \"${zc.m_2.O0(query.value as String)}\"."
                            f4_2.b(
                                message,
                                androidx.compose.foundation.layout.a_2.n(modifier, 0f, gap, 1),
                                colors.hint,
                                0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 48, 0, 262136
                            )
                        } else {
                            // Uses the same key as the no-search branch, so both paths leave one
                            // call to a0 for the p(false) below.
                            composer.a0(-865082022)
                        }
                        composer.p(false)
                    } else {
                        composer.a0(-865082022)
                    }
                    composer.p(false)
                    val listModifier = androidx.compose.foundation.layout.d_2.g(modifier, 0f, 320f, 1)
                    // Rows are rebuilt only when contacts or flags change or the slot is empty;
                    // selected is not part of this check.
                    val inputsChanged = composer.h(contacts) or composer.d(flags)
                    var rows = composer.O()
                    if (inputsChanged || rows === empty) {
                        rows = ContactRows(flags, 3, contacts, selected)
                        composer.k0(rows)
                    }
                    tc.a_2.c(
                        6, 510, null, listModifier, null, null, rows as Function1<*, *>, composer,
                        null, null, null, false, false
                    )
                    composer.p(true)
                } else {
                    composer.U()
                }
                return Unit
            }
        }
        return Unit
    }
}
