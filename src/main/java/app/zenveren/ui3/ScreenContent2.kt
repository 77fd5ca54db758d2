/*
 * Renders one of eight Compose fragments chosen by branch, from three untyped references that each
 * branch casts to its own types, so a branch handed the wrong kinds of values throws
 * ClassCastException when invoked. Branches 0–6 read Int flags from changed and emit content only
 * when app.zenveren.R on the low bits returns true; otherwise they only call composer.U(). Click
 * handlers persist across calls: the value read with composer.O() is replaced and stored with k0
 * when it is s0.n_2.a or a keyed check returned true. The else branch reads scope as a box scope
 * and sizes a splash logo.
 */
package app.zenveren.ui3

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import app.zenveren.ZenverenApp
import app.zenveren.R
import app.actions.DrawAction
import app.zenveren.actions.PairAction
import app.zenveren.actions.PairContent
import app.zenveren.actions.StateAction
import app.call.AudioDevice
import app.call.AudioRouteState
import app.zenveren.handlers.TripleAction
import kotlinx.coroutines.CoroutineScope

/**
 * The primary constructor takes references as (first, third, second); both secondary constructors
 * reorder their arguments into it, so direct callers must pass the third reference in the second
 * position.
 */
class ScreenContent2(private val firstRef: Any?, private val thirdRef: Any?, private val secondRef: Any?, private val branch: Int) : (Any?, Any?, Any?) -> Unit {
    /**
     * General entry point: branch selects the fragment, and secondRef and thirdRef are moved into
     * the matching fields whatever their argument position.
     */
    constructor(branch: Int, firstRef: Any?, secondRef: MutableState<*>, thirdRef: MutableState<*>) : this(firstRef, thirdRef, secondRef, branch)

    /**
     * Always selects branch 3, where first is the clear-text state, second the list state that
     * enables the item, and third the sensor state.
     */
    constructor(second: MutableState<*>, first: MutableState<*>, third: MutableState<*>) : this(first, third, second, 3)

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(scope: Any?, composerArg: Any?, changed: Any?) {
        val composer = composerArg as s0.r_2
        when (this.branch) { 0 -> { val codeState = this.firstRef as State<String?>; val visibleState = this.secondRef as MutableState<Any?>; val context = this.thirdRef as Context
                val flags = changed as Int
                // Content is emitted only when R(flags and 1, (flags and 0x11) != 16) is true;
                // flags 16 passes (0, false) and flags 17 passes (1, true). Branches 1 to 6 use
                // the same test.
                if (app.zenveren.R(flags and 1, (flags and 0x11) != 16)) {
                    val value = codeState.value
                    // A null code is shown as empty text rather than leaving the text out.
                    StyledText(value ?: "", (composer.j(p0.j4_2.a) as p0.i4_2).a, null, composer, 0, 4)
                    val modifier = e1.p_2.a
                    t.c_2.b(androidx.compose.foundation.layout.d_2.e(modifier, 12f), composer)
                    val centre = e1.c_2.p
                    val rowPolicy = t.r0_2.a(t.i_2.a, centre, composer, 48)
                    val token = composer.T.hashCode()
                    val localMap = composer.l()
                    val rowModifier = e1.a_2.c(modifier, composer)
                    val factory = d2.j_2.b
                    // Emit the Row layout node
                    composer.d0()
                    // composer.S decides whether the node is created with k(factory) or n0() is
                    // called; policy, local map, hash and modifier are then written with the
                    // d2.j_2 setters in that order.
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.n0()
                    }
                    s0.b_2.w(rowPolicy, d2.j_2.e, composer)
                    s0.b_2.w(localMap, d2.j_2.d, composer)
                    val setHash = d2.j_2.f
                    // The hash token is written only when composer.S is true or the value read
                    // back differs from token, so an unchanged token is not written again.
                    if (composer.S || composer.O() != token) {
                        a7.m_2.t(token, composer, token, setHash)
                    }
                    s0.b_2.w(rowModifier, d2.j_2.c, composer)
                    val colors = secondaryButtonColors(composer)
                    val border = secondaryButtonBorder()
                    val shape = (composer.j(p0.z2_2.a) as p0.y2_2).c
                    var toggle = composer.O()
                    val empty = s0.n_2.a
                    // The toggle action is cached only on the first pass; it is not rebuilt if a
                    // different visibleState is passed later.
                    if (toggle === empty) { toggle = StateAction(visibleState, 17); composer.k0(toggle) }
                    p0.s2_2.b(toggle as () -> Unit, null, false, shape, colors, null, border, null, MediaFileHelper.codePrimaryActionContent, composer, 805306374, 422)
                    val isChanged = composer.h(context) or composer.f(codeState)
                    var handled = composer.O()
                    // The second action is rebuilt whenever composer.h(context) or
                    // composer.f(codeState) returns true, or when nothing is cached yet.
                    if (isChanged || handled === empty) { handled = PairAction(23, context, codeState); composer.k0(handled) }
                    p0.s2_2.g(handled as () -> Unit, null, false, null, null, null, MediaFileHelper.codeSecondaryActionContent, composer, 805306368, 510)
                    // p(true) pairs with d0() above, so both buttons are emitted inside that node.
                    composer.p(true)
                } else {
                    composer.U()
                }; return }
            1 -> { val statusMsg = this.secondRef as MutableState<String?>; val snackbar = this.firstRef as CoroutineScope; val zenverenApp = this.thirdRef as ZenverenApp
                val flags = changed as Int
                if (app.zenveren.R(flags and 1, (flags and 0x11) != 16)) {
                    val value = statusMsg.value
                    val empty = s0.n_2.a
                    // A null status shows the warning text with a reveal button; otherwise it
                    // shows the code with a hide button. Each sub-branch opens its own a0 key and
                    // closes with p(false).
                    if (value == null) {
                        composer.a0(-499175137)
                        p0.f4_2.b("Dibutuhkan untuk masuk kembali kalau ponsel hilang. Jangan tunjukkan kepada siapa pun.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                        val isChanged = composer.h(snackbar) or composer.h(zenverenApp)
                        var reveal = composer.O()
                        // The reveal action is keyed on the scope and the app only; statusMsg is
                        // captured when the action is built.
                        if (isChanged || reveal === empty) { reveal = TripleAction(snackbar, zenverenApp, statusMsg, 7); composer.k0(reveal) }
                        p0.s2_2.g(reveal as () -> Unit, null, false, null, null, null, MediaFileHelper.revealRecoveryCodeContent, composer, 805306368, 510)
                        composer.p(false)
                    } else {
                        composer.a0(-498860642)
                        // The code is split into groups of five separated by spaces, so
                        // "ABCDEFGHIJKL" becomes "ABCDE FGHIJ KL".
                        val text = value.chunked(5).joinToString(" ")
                        val style = (composer.j(p0.j4_2.a) as p0.i4_2).g
                        val textColor = Palette.codeTextColor
                        p0.f4_2.b(text, androidx.compose.foundation.layout.a_2.l(androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.d_2.a, Palette.codeBackground, (composer.j(p0.z2_2.a) as p0.y2_2).c), 16f), textColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 131064)
                        var hide = composer.O()
                        // The hide action is cached once and keeps the first statusMsg it was
                        // given.
                        if (hide === empty) { hide = StateAction(statusMsg, 18); composer.k0(hide) }
                        p0.s2_2.g(hide as () -> Unit, null, false, null, null, null, MediaFileHelper.hideRecoveryCodeContent, composer, 805306374, 510)
                        composer.p(false)
                    }
                } else {
                    composer.U()
                }; return }
            2 -> { val audio = this.firstRef as AudioRouteState; val scope = this.thirdRef as Function1<*, *>
                val tag = this.secondRef as MutableState<Any?>
                val flags = changed as Int
                if (app.zenveren.R(flags and 1, (flags and 0x11) != 16)) {
                    // Filtering AudioDevice.entries keeps enum declaration order, whatever order
                    // available uses; an empty available emits no items.
                    val matching = AudioDevice.entries.filter { audio.available.contains(it) }
                    matching.forEach { d ->
                        val computer = a1.k_2.d(69487558, PairContent(15, d, audio), composer)
                        val present = composer.f(scope) or composer.d(d.ordinal)
                        var value = composer.O(); val d3 = s0.n_2.a
                        // The click action is rebuilt when scope or d.ordinal changes; tag is
                        // captured but is not a key.
                        if (present || value === d3) { value = TripleAction(scope, d, tag, 9); composer.k0(value) }
                        p0.o_2.b(computer, value as () -> Unit, null, null, false, null, null, composer, 6, 508) }
                } else {
                    composer.U()
                }; return }
            3 -> { val placeholderState = this.secondRef as State<List<*>>; val clearText = this.firstRef as MutableState<Any?>; val sensor = this.thirdRef as MutableState<Any?>
                val flags = changed as Int
                if (app.zenveren.R(flags and 1, (flags and 0x11) != 16)) {
                    // The item is always shown, but it is enabled only while the list is
                    // non-empty.
                    val enabledState = !placeholderState.value.isEmpty()
                    val content = MediaFileHelper.menuActionContent
                    var d2 = composer.O()
                    // The action is built once with both states and reused on later passes.
                    if (d2 === s0.n_2.a) { d2 = StatesAction(clearText, sensor, 1); composer.k0(d2) }
                    p0.o_2.b(content, d2 as () -> Unit, null, null, enabledState, null, null, composer, 54, 476)
                } else {
                    composer.U()
                }; return }
            4 -> { val query = this.secondRef as State<String>; val emptyMessage = this.firstRef as ChatPalette; val filterMode = this.thirdRef as State<ChatFilter>
                val flags = changed as Int
                if (app.zenveren.R(flags and 1, (flags and 0x11) != 16)) {
                    // A non-blank query wins: "  ana " shows the no-match message quoting ana. A
                    // query of only spaces counts as blank and falls through to the GROUPS check,
                    // and any other filter gets the all-read message.
                    val message = if (!query.value.isBlank()) {
                        "Tidak ada percakapan yang cocok dengan \"" + query.value.trim() + "\"."
                    } else if (filterMode.value == ChatFilter.GROUPS) "Belum ada grup." else "Semua pesan sudah dibaca."
                    val textColor = emptyMessage.mutedText
                    p0.f4_2.b(message, androidx.compose.foundation.layout.a_2.l(e1.p_2.a, 24f), textColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 48, 0, 262136)
                } else {
                    composer.U()
                }; return }
            5 -> { val listener = this.firstRef as State<*>; val hint = this.secondRef as MutableState<Any?>; val content = this.thirdRef as MutableState<Any?>
                val flags = changed as Int
                if (app.zenveren.R(flags and 1, (flags and 0x11) != 16)) {
                    val itemRange = NearbyFriendsScreen.nearMeIcon
                    val listenerChanged = composer.f(listener)
                    var onClick = composer.O()
                    // Only a change in listener rebuilds the action; hint and content are captured
                    // from the first build.
                    if (listenerChanged || onClick === s0.n_2.a) { onClick = TripleAction(listener, hint, content, 15); composer.k0(onClick) }
                    MediaFileHelper.actionRow("Temukan teman di sekitar", itemRange, onClick as () -> Unit, composer, 6)
                } else {
                    composer.U()
                }; return }
            6 -> { val displayName = this.firstRef as String; val codeState = this.thirdRef as ChatPalette
                val actual = this.secondRef as State<String?>
                val flags = changed as Int
                if (app.zenveren.R(flags and 1, (flags and 0x11) != 16)) {
                    val base64 = actual.value
                    // With no value yet, only an explanation naming displayName is shown; once a
                    // value exists, the grid and two guidance texts follow.
                    if (base64 == null) { composer.a0(-229158555)
                        p0.f4_2.b("Nomor ini muncul setelah Anda bertukar pesan pertama dengan $displayName.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                        composer.p(false) }
                    else { composer.a0(-229018621)
                        // The grid receives the string value unchanged; the texts below name
                        // displayName so the user knows whose screen to compare against.
                        RecoveryCodeGrid(base64, composer, 0)
                        val consumer = e1.p_2.a
                        t.c_2.b(androidx.compose.foundation.layout.d_2.e(consumer, 16f), composer)
                        p0.f4_2.b("Bandingkan semua angka ini dengan layar $displayName, sebaiknya saat bertemu langsung atau lewat panggilan.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                        t.c_2.b(androidx.compose.foundation.layout.d_2.e(consumer, 8f), composer)
                        val style = (composer.j(p0.j4_2.a) as p0.i4_2).k
                        // The closing note uses the palette's muted colour and text style k from
                        // the same theme value as above.
                        p0.f4_2.b("Kalau semuanya sama, tidak ada pihak yang menyadap percakapan ini, termasuk Pesanin.", null, codeState.mutedText, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, style, composer, 6, 0, 131066)
                        composer.p(false) }
                } else {
                    composer.U()
                }; return }
            else -> { val coverPhase = this.firstRef as m.c_2; val videoLimit = this.thirdRef as m.c_2
                val progressState = this.secondRef as m.c_2
                val boxScope = scope as androidx.compose.foundation.layout.c_2
                var flags = changed as Int
                val constraints = boxScope.b
                val density: Density = boxScope.a
                // If bits 1 and 2 are both clear, flags gains 4 when composer.f(boxScope) returns
                // true, otherwise 2; e.g. changed 0 becomes 4.
                if ((flags and 6) == 0) {
                    flags = flags or (if (composer.f(boxScope)) 4 else 2)
                }
                // The mask here is 0x13 against 18, so flags 4 gives (4 and 0x13) = 4, which is
                // not 18, and drawing proceeds.
                if (app.zenveren.R(flags and 1, (flags and 0x13) != 18)) {
                    val phase = Dp(SplashLayout.logoSize)
                    // When a3.a_2.d(constraints) is false, the width limit is infinite, leaving
                    // only the height and the design size to bound the logo.
                    val widthSpace = if (a3.a_2.d(constraints)) with(density) { a3.a_2.h(constraints).toDp().value } else Float.POSITIVE_INFINITY
                    var lineIntent = Dp(widthSpace * 0.46F)
                    val heightSpace = if (a3.a_2.c(constraints)) with(density) { a3.a_2.g(constraints).toDp().value } else Float.POSITIVE_INFINITY
                    // Width allows 46% and height 55%: 360 by 640 dp gives 165.6 and 352, so 165.6
                    // is kept.
                    val onTap = Dp(heightSpace * 0.55F)
                    if (lineIntent.compareTo(onTap) > 0) lineIntent = onTap
                    // Logo is capped by its design size and by the available space
                    val logoSize = if (phase.compareTo(lineIntent) > 0) lineIntent else phase
                    val fill = androidx.compose.foundation.layout.d_2.c
                    val sizeValue = logoSize.value
                    // The draw action is rebuilt when the size, coverPhase or videoLimit changes;
                    // progressState is read fresh on every call instead.
                    val total = composer.c(sizeValue) or composer.h(coverPhase) or composer.h(videoLimit)
                    var draw = composer.O()
                    if (total || draw === s0.n_2.a) { draw = DrawAction(sizeValue, coverPhase, videoLimit, 5); composer.k0(draw) }
                    tc.a_2.a(fill, draw as Function1<*, *>, composer, 6)
                    val property = aa.b_2.E(R.drawable.ic_logo, composer)
                    val rounded = androidx.compose.foundation.layout.d_2.k(e1.p_2.a, sizeValue)
                    val scale = (progressState.d() as Number).toFloat()
                    // The scaling modifier is added only when the scale differs from 1; at exactly
                    // 1 the sized modifier is passed unchanged.
                    a7.g0_2.a(property, null, if (scale != 1.0F || scale != 1.0F) androidx.compose.ui.graphics.a_2.c(rounded, scale, scale, 0.0F, null, 524284) else rounded, null, null, 0.0F, composer, 48, 120)
                } else {
                    composer.U()
                }; return }
        }
    }
}
