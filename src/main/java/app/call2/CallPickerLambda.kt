/*
 * Picks a composable body by tag. Tag 5 forwards three strings and two callbacks to
 * showConfirmDialog. Every other tag, including the 6 set by the secondary constructor, draws the
 * call picker from the five generic fields. The picker writes a selection-count header, adds a
 * search bar and a no-match notice only for longer candidate lists, and passes stored row content
 * to the list call. The query setter and row builder are read back from the composer and rebuilt
 * only when missing or when their inputs change.
 */
package app.call2

import app.call.CallCandidate
import nodes.NodeUpdates
import p0.f4_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import app.zenveren.ui3.showConfirmDialog
import screens.PickerColors
import screens.QueryIconContent
import app.zenveren.ui3.SearchBarContent
import screens.SearchIconContent
import search.SearchMatcher
import shared.ContactRows
import app.actions.StateSetter
import s0.*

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

    // Maps the picker inputs onto the generic fields in the order candidates, contacts, colors,
    // selected, query, so the casts in invoke's default branch line up. flags also serves as the
    // maximum shown in the header and is passed to ContactRows.
    constructor(
        candidates: List<*>,
        flags: Int,
        contacts: List<*>,
        colors: PickerColors,
        selected: s0.x0_2<Any?>,
        query: s0.x0_2<Any?>,
    ) : this(
        first = candidates,
        second = contacts,
        third = colors,
        fourth = selected,
        fifth = query,
        flags = flags,
        tag = 6
    )

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (tag) {
            // This branch casts each field by position. An instance with tag 5 therefore needs
            // strings in first to third and functions in fourth and fifth, or the casts throw
            // ClassCastException.
            5 -> {
                val mode = first as String
                val groupName = second as String
                val currentContent = third as String
                val isLoading = fourth as Function0<*>
                val onResultCallback = fifth as Function0<*>
                val composer = p1 as s0.r_2
                composableLambdaInstance(-1976543229, true, @Composable {
                    showConfirmDialog(mode, groupName, currentContent, { isLoading() }, { onResultCallback() })
                }).invoke(composer, s0.b_2.y(flags or 1))
            }
            else -> {
                val candidates = first as List<*>
                val contacts = second as List<*>
                val colors = third as PickerColors
                val selected: s0.n2_2 = fourth as s0.x0_2<Any?>
                val query = fifth as s0.x0_2<Any?>
                val composer = p1 as s0.r_2
                val changed = p2 as Int
                // The arguments come from the low bits of changed. For changed = 2 the second
                // argument is false, since 2 and 3 is 2. For 0, 1 or 3 it is true. When composer.R
                // returns false, the whole picker body is skipped and composer.U() runs instead.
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
                    // NodeUpdates.apply runs on the composer.S path, or when the value read by
                    // composer.O() differs from this pass's keyHash.
                    if (composer.S || composer.O() != keyHash) {
                        NodeUpdates.apply(keyHash, composer, keyHash, setKeyHash)
                    }
                    s0.b_2.w(materialized, d2.j_2.c, composer)
                    // The header depends only on candidates. An empty list gets a fixed notice.
                    // Otherwise the text shows the size of the selected set over flags; for
                    // example, 2 selected with flags 6 reads Terpilih 2 dari 6.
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
                    // The search bar appears only above five candidates: 6 shows it, 5 does not.
                    // Each outcome opens one group, either here or in the else branch, and the
                    // composer.p(false) after the if/else closes it.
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
                        val fillWidth: androidx.compose.ui.Modifier = androidx.compose.foundation.layout.d_2.a
                        // The setter is kept between passes. A stored value is reused unless it is
                        // the s0.n_2.a sentinel. In that case a StateSetter on query is built and
                        // stored with k0, so later passes hand SearchBarContent the same Function1
                        // instance.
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
                        // The no-match notice tests contacts, not candidates. It needs zc.m_2.x0
                        // to return false for the query and no contact name accepted by
                        // SearchMatcher.matchesSearch. Each contact is cast to CallCandidate, so
                        // any other element type throws.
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
                                colors.inkSoft,
                                0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 48, 0, 262136
                            )
                        } else {
                            composer.a0(-865082022)
                        }
                        composer.p(false)
                    } else {
                        composer.a0(-865082022)
                    }
                    composer.p(false)
                    val listModifier = androidx.compose.foundation.layout.d_2.g(modifier, 0f, 320f, 1)
                    // The non-short-circuit or calls both composer.h and composer.d on every pass.
                    // Rows are rebuilt when either returns true or nothing is stored yet, so a new
                    // contacts list or a new flags value gives a fresh ContactRows.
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
