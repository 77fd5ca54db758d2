/*
 * Renders one of four Compose fragments from a single callable class, chosen by the constructor: a
 * license status card with PIN actions, an overlay bar for a MediaPlayer with play/pause, a seek
 * slider and time text, a message dropdown menu, and a webhook integration list with orphan
 * cleanup and an add button. Each constructor puts its arguments into the same nine shared fields,
 * each with a different meaning, and invoke casts them back according to kind. The field each
 * constructor assigns must therefore match the cast in the branch for that kind. invoke takes the
 * receiver, composer and change-flag integer from its caller, emits UI through the composer and
 * always returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.zenveren.ui3

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import p0.*
import s0.*
import t.a
import t.e
import app.zenveren.net.LicenseResponse
import app.zenveren.ZenverenApp
import app.database.IntegrationEntity
import app.database.MessageEntity
import java.text.DateFormat
import java.util.Date
import java.util.Locale

/**
 * Composable content lambdas sharing one class; [kind] selects the content:
 * 0 license status card, 1 media player controls, 2 message dropdown menu, 3 webhook card.
 */
class SettingsSectionContent : (Any?, Any?, Any?) -> Any? {
    /**
     * Set only by the constructors: 0 for the license card, 1 for the player bar, 2 for the
     * message menu, 3 for the webhook list. invoke sends 3 and any other value to its final else
     * branch.
     */
    val kind: Int
    /**
     * Holds the license (kind 0), the MediaPlayer (kind 1), the optional first menu callback (kind
     * 2) or the AppColors (kind 3). The same slot has a different type in each kind.
     */
    val target: Any?
    val state: s0.x0_2<Any?>
    /**
     * Holds the coroutine scope for kinds 0 and 3, the playing-state holder for kind 1 and the
     * optional second menu callback for kind 2.
     */
    val scope: Any?
    val owner: Any?
    val first: Any?
    val second: Any?
    val host: Any?
    val third: Any?

    constructor(
        onFirst: (() -> Unit)?,
        expandedState: s0.x0_2<Any?>,
        onSecond: (() -> Unit)?,
        messageActions: MessageActions?,
        message: MessageEntity,
        payload: String?,
        context: Context,
        onLast: () -> Unit,
    ) {
        // Field layout for the menu: state is the expanded-state holder that every click lambda
        // below captures. target, scope and third are the three plain callbacks, owner is the
        // action handler, first is the message, second is the optional payload and host is the
        // Context.
        kind = 2
        target = onFirst
        state = expandedState
        scope = onSecond
        owner = messageActions
        first = message
        second = payload
        host = context
        third = onLast
    }

    /**
     * Casts the shared fields back to their kind-specific types and emits that kind's UI. In each
     * branch, the low bit of changedArg and a masked comparison decide between emitting content
     * and calling composer.U(). A cast fails at runtime if a constructor and its branch ever
     * disagree on field order.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Shared base modifier, used below for the fixed-size spacers.
        val modifier = e1.p_2.a
        // Sentinel that the value from composer.O() is compared against by identity. A match means
        // no lambda has been stored yet, so the branches create one and pass it to composer.k0.
        val empty = s0.n_2.a
        when (kind) {
            0 -> {
                // The license may be null when the status could not be loaded. In that case only
                // the error text, the PIN action button and any pending error or new-PIN messages
                // are shown.
                val license = target as LicenseResponse?
                val coroutineScope = scope as cd.v_2
                val app = owner as ZenverenApp
                val context = host as Context
                // Typed as the read-only state interface because this branch only reads the new
                // PIN from it.
                val newPinState: s0.n2_2 = first as s0.x0_2<Any?>
                val busyState = second as s0.x0_2<Any?>
                val dialogState = third as s0.x0_2<Any?>
                val composer = composerArg as s0.r_2
                val changed = changedArg as Int
                // Worked case: changed = 16 gives (16 and 0x11) = 16, so the second argument is
                // false. Any other combination of those two bits passes true.
                if (composer.R(changed and 1, (changed and 0x11) != 16)) {
                    if (license == null) {
                        // Each branch of this if/else makes exactly one composer.a0 call with its
                        // own key, so the call sequence stays matched to the single
                        // composer.p(false) that closes it.
                        composer.a0(-1087118220)
                        p0.f4_2.b("Status belum bisa dimuat. Periksa koneksi Anda.", null, 0L, 0L, null, null, 0L,
                                null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                        composer.p(false)
                    } else {
                        val lifetime = license.lifetime
                        val active = license.active
                        val expiresAt = license.expiresAt
                        val licenseKind = license.kind
                        composer.a0(-1087028444)
                        val now = System.currentTimeMillis()
                        // Status is chosen in priority order: lifetime first, then not active,
                        // then a near-expiry check, then licensed versus demo.
                        val status: DecryptionException
                        if (lifetime) {
                            status = DecryptionException.LIFETIME
                        } else if (!active) {
                            status = DecryptionException.EXPIRED
                        } else {
                            // Any kind string other than "licensed" takes the demo path, with the
                            // shorter warning window and the DEMO status.
                            val licensed = licenseKind == "licensed"
                            // Days before expiry from which the license counts as ending
                            val warningDays = if (licensed) 14 else 7
                            // Worked case: a licensed key expiring in 10 days gives about
                            // 864,000,000 ms, which is within 14 × 86,400,000 = 1,209,600,000, so
                            // the status is ENDING. A demo key with 10 days left exceeds 7 days
                            // and stays DEMO. An expiry already in the past but still marked
                            // active also yields ENDING. A null expiry never counts as ending.
                            status = if (expiresAt != null && expiresAt - now <= warningDays * 86400000L) {
                                DecryptionException.ENDING
                            } else if (licensed) {
                                DecryptionException.ACTIVE
                            } else {
                                DecryptionException.DEMO
                            }
                        }
                        // Pins the Indonesian locale so the long date matches the Indonesian
                        // sentences around it, whatever the device locale.
                        val locale = Locale.forLanguageTag("id-ID")
                        val description: String
                        // The description repeats the status logic with different text. A null
                        // expiry means the period has not started yet when active, or plain expiry
                        // when not. An expired sentence also notes that reading and receiving
                        // still work but sending and calling do not.
                        if (lifetime) {
                            description = "Lisensi seumur hidup."
                        } else {
                            val label = if (licenseKind == "licensed") "Lisensi" else "Demo"
                            if (expiresAt == null) {
                                description = label + if (active) ". Masa aktif mulai dihitung setelah registrasi."
                                        else " sudah habis."
                            } else {
                                // Long date style, so the text carries the month name rather than
                                // a numeric date.
                                val date = DateFormat.getDateInstance(DateFormat.LONG, locale).format(Date(expiresAt))
                                description = if (active) {
                                    "$label aktif sampai $date."
                                } else {
                                    "$label berakhir pada $date. Anda masih bisa membaca dan menerima pesan, tetapi belum bisa mengirim atau menelepon."
                                }
                            }
                        }
                        // Draws the status banner in its own composable lambda keyed like the
                        // enclosing group, passing the status and text computed above.
                        composableLambdaInstance(-1087028444, true, @Composable { LicenseViews.statusBanner(status, description) }).invoke(composer, 0)
                        composer.p(false)
                    }
                    // The registration line needs both a loaded license and the registered flag. A
                    // null registeredName is replaced with an empty string, so the sentence still
                    // renders with a gap where the name would be.
                    if (license != null && license.registered) {
                        composer.a0(-1086734223)
                        // A 4f spacer keeps each optional message from sitting directly under the
                        // previous block. The same pattern is used before the error and new-PIN
                        // texts.
                        t.c_2.b(androidx.compose.foundation.layout.d_2.e(modifier, 4f), composer)
                        val registeredName = license.registeredName
                        p0.f4_2.b("Terdaftar di server kami dengan nama ${registeredName ?: ""} dan PIN Anda.", null,
                                0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                (composer.j(p0.j4_2.a) as p0.i4_2).k, composer, 0, 0, 131070)
                    } else {
                        composer.a0(-1103339869)
                    }
                    composer.p(false)
                    // The error holder is read here and also captured by the PIN action lambda
                    // below, so that action can report failures through the same text.
                    val errorState = state
                    val error = errorState.value as String?
                    if (error == null) {
                        composer.a0(-1086480706)
                    } else {
                        composer.a0(-1086480705)
                        t.c_2.b(androidx.compose.foundation.layout.d_2.e(modifier, 4f), composer)
                        // The error is tinted with a color taken from the theme local, unlike the
                        // plain status texts.
                        p0.f4_2.b(error, null, (composer.j(p0.q0_2.a) as p0.o0_2).w, 0L, null, null, 0L, null, 0L, 0,
                                false, 0, 0, (composer.j(p0.j4_2.a) as p0.i4_2).k, composer, 0, 0, 131066)
                    }
                    composer.p(false)
                    // A non-null value means a PIN change has completed. The new PIN is then shown
                    // with a note that contacts and chat history are kept.
                    val newPin = newPinState.value as String?
                    if (newPin == null) {
                        composer.a0(-1086300069)
                    } else {
                        composer.a0(-1086300068)
                        t.c_2.b(androidx.compose.foundation.layout.d_2.e(modifier, 4f), composer)
                        p0.f4_2.b("PIN Anda sekarang " + newPin
                                + ". Kontak dan riwayat chat tetap utuh. Berikan PIN baru ini kepada orang yang ingin menghubungi Anda.",
                                null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                    }
                    composer.p(false)
                    // The busy flag disables the PIN action while set, which prevents the action
                    // from starting twice.
                    val notBusy = !(busyState.value as Boolean)
                    // The lambda is rebuilt when the scope, app or Context changes. The state
                    // holders it captures are not checked.
                    val capturesChanged = composer.h(coroutineScope) or composer.h(app) or composer.h(context)
                    var onPinAction = composer.O()
                    if (capturesChanged || onPinAction === empty) {
                        // The lambda captures the scope, the busy and error holders, the app and
                        // the Context. The trailing 2 is passed through as given.
                        onPinAction = e_2(coroutineScope, busyState, errorState, app, context, 2)
                        composer.k0(onPinAction)
                    }
                    p0.s2_2.g(onPinAction as () -> Unit, null, notBusy, null, null, null, s4_2.o, composer, 805306368, 506)
                    // The dialog button appears only for an active key whose kind is exactly
                    // "licensed", so demo, expired and unloaded licenses never see it.
                    if (license != null && license.kind == "licensed" && license.active) {
                        composer.a0(-1085150743)
                        val enabled = !(busyState.value as Boolean)
                        var onOpenDialog = composer.O()
                        // Built only once, on the empty-marker check, because its only capture is
                        // the dialog-state holder, which has no change check.
                        if (onOpenDialog === empty) {
                            onOpenDialog = a0.f0_2(dialogState, 11)
                            composer.k0(onOpenDialog)
                        }
                        // Follows the same busy rule as the PIN action, so both buttons are
                        // disabled together while busy.
                        p0.s2_2.g(onOpenDialog as () -> Unit, null, enabled, null, null, null, s4_2.p, composer,
                                805306374, 506)
                    } else {
                        composer.a0(-1103339869)
                    }
                    composer.p(false)
                } else {
                    // Reached when the composer.R check fails, so none of the card's content is
                    // emitted on this pass.
                    composer.U()
                }
            }
            1 -> {
                // Field layout for the player: state is the controls-visible flag, first and
                // second are the content states, target is the player, third is the player-state
                // holder, scope is playing, owner is position and host is duration.
                val firstContentState = first as s0.x0_2<Any?>
                val secondContentState = second as s0.x0_2<Any?>
                val player = target as MediaPlayer
                val playerState = third as s0.x0_2<Any?>
                val playingState = scope as s0.x0_2<Any?>
                val positionState: s0.n2_2 = owner as s0.x0_2<Any?>
                val durationState: s0.n2_2 = host as s0.x0_2<Any?>
                // The receiver is used only here, as the scope whose alignment modifier places the
                // control bar.
                val dialogScope = receiver as t.q_2
                val composer = composerArg as s0.r_2
                var changed = changedArg as Int
                // When neither bit in mask 6 is set, the receiver's check picks 4 or 2. For
                // example, changedArg 0 with a true check becomes 4, and (4 and 0x13) = 0 is not
                // 18, so content is emitted.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.f(dialogScope)) 4 else 2
                }
                if (composer.R(changed and 1, (changed and 0x13) != 18)) {
                    // The toggle lambda captures only the controls-visible holder, so it is
                    // created once and then reused.
                    var onToggleControls = composer.O()
                    if (onToggleControls === empty) {
                        onToggleControls = a0.f0_2(state, 24)
                        composer.k0(onToggleControls)
                    }
                    // The player content is built from both content states and invoked inside the
                    // tap container, so a tap anywhere on it runs the toggle.
                    val playerContent = a1.k_2.d(-1332914840, u_2(firstContentState, secondContentState, 1), composer)
                    composableLambdaInstance(-94145, true, @Composable { PlayerViews.tapContainer(onToggleControls as () -> Unit) { playerContent.invoke(currentComposer, 0) } }).invoke(composer, 54)
                    // The control bar exists only while the controls-visible flag is true. When it
                    // is false, a bare group key is emitted instead.
                    if (state.value as Boolean) {
                        composer.a0(-94144)
                        val centerVertically = e1.c_2.p
                        // The bar is placed through the receiver scope's alignment and drawn
                        // behind a background built with a 0.55f alpha value.
                        val barModifier = t.c_2.g(androidx.compose.foundation.a_2.b(dialogScope.a(e1.c_2.m)
                                .e(androidx.compose.foundation.layout.d_2.a), l1.s_2.b(0.55f, l1.s_2.b), l1.i0_2.a))
                        val padding = 8f
                        val paddedModifier = androidx.compose.foundation.layout.a_2.m(barModifier, 12f, padding)
                        // A row measure policy with vertical centering, so the button, slider and
                        // time text line up.
                        val rowPolicy = t.r0_2.a(t.i_2.a, centerVertically, composer, 48)
                        val keyHash = composer.T.hashCode()
                        val locals = composer.l()
                        val materialized = e1.a_2.c(paddedModifier, composer)
                        val nodeFactory = d2.j_2.b
                        // Inline node emission: one branch calls composer.k(nodeFactory) when
                        // composer.S is true, the other calls composer.n0(). The measure policy,
                        // locals, key hash and modifier are then applied in that order, and
                        // composer.p(true) later ends the node.
                        composer.d0()
                        if (composer.S) {
                            composer.k(nodeFactory)
                        } else {
                            composer.n0()
                        }
                        s0.b_2.w(rowPolicy, d2.j_2.e, composer)
                        s0.b_2.w(locals, d2.j_2.d, composer)
                        val setKeyHash = d2.j_2.f
                        // The key hash is written only when composer.S is set or the stored value
                        // differs, so unchanged passes skip the write.
                        if (composer.S || composer.O() != keyHash) {
                            a7.m_2.t(keyHash, composer, keyHash, setKeyHash)
                        }
                        s0.b_2.w(materialized, d2.j_2.c, composer)
                        val playerChanged = composer.h(player)
                        var onPlayPause = composer.O()
                        // Rebuilt when the player instance changes. It captures the player with
                        // the player and playing holders, and the trailing 1 is passed through
                        // unchanged.
                        if (playerChanged || onPlayPause === empty) {
                            onPlayPause = m0(player, playerState, playingState, 1)
                            composer.k0(onPlayPause)
                        }
                        p0.s2_2.d(onPlayPause as () -> Unit, null, false, null, null,
                                a1.k_2.d(-903362038, p0.k_2(playingState, 4), composer), composer, 1572864, 62)
                        val position = (positionState.value as Number).toFloat()
                        val durationLimit = (durationState.value as Number).toInt().toFloat()
                        // Clamps the slider value to the duration. For example, a position of 5200
                        // with a duration of 5000 shows 5000, so a position read past the end
                        // never exceeds the range.
                        val sliderValue = if (position > durationLimit) durationLimit else position
                        val duration = (durationState.value as Number).toInt()
                        // Keeps the range non-empty. An unknown duration of 0 becomes the range
                        // 0..1, and the clamped value of 0 then sits at the start.
                        val rangeEnd = if (duration < 1) 1 else duration
                        val range = wc.a_2(0.0f, rangeEnd.toFloat())
                        val foregroundColor = l1.s_2.c
                        // The inactive track uses the foreground color at 0.3f alpha, so it reads
                        // as a dimmer version of the active track.
                        val inactiveTrackColor = l1.s_2.b(0.3f, foregroundColor)
                        val tickColor = l1.s_2.g
                        val defaults = p0.h3_2.e(composer.j(p0.q0_2.a) as p0.o0_2)
                        // 16L is the unspecified color, which falls back to the default slider colors
                        val thumbColor = if (foregroundColor != 16L) foregroundColor else defaults.a
                        val activeTrackColor = if (foregroundColor != 16L) foregroundColor else defaults.b
                        val activeTickColor = if (tickColor != 16L) tickColor else defaults.c
                        val inactiveTrack = if (inactiveTrackColor != 16L) inactiveTrackColor else defaults.d
                        val inactiveTickColor = if (tickColor != 16L) tickColor else defaults.e
                        val disabledThumbColor = if (tickColor != 16L) tickColor else defaults.f
                        val disabledActiveTrackColor = if (tickColor != 16L) tickColor else defaults.g
                        val disabledActiveTickColor = if (tickColor != 16L) tickColor else defaults.h
                        val disabledInactiveTrackColor = if (tickColor != 16L) tickColor else defaults.i
                        val disabledInactiveTickColor = if (tickColor == 16L) defaults.j else tickColor
                        // Every slot falls back to the theme defaults only when its chosen color
                        // is the unspecified value. With the colors picked here, all of them are
                        // overridden.
                        val sliderColors = p0.a3_2(thumbColor, activeTrackColor, activeTickColor, inactiveTrack,
                                inactiveTickColor, disabledThumbColor, disabledActiveTrackColor, disabledActiveTickColor,
                                disabledInactiveTrackColor, disabledInactiveTickColor)
                        if (!(1.0f > 0.0)) {
                            u.a_2.a("invalid weight; must be greater than zero")
                        }
                        // The slider takes the remaining width through a weight of 1 and gets the
                        // shared 8f padding value.
                        val sliderModifier = androidx.compose.foundation.layout.a_2.n(LayoutWeightElement(1.0f, true),
                                padding, 0.0f, 2)
                        val seekPlayerChanged = composer.h(player)
                        var onSeek = composer.O()
                        if (seekPlayerChanged || onSeek === empty) {
                            // Rebuilt when the player changes. It captures the player, the
                            // position holder and the player-state holder, so a drag can move both
                            // playback and the shown position.
                            onSeek = a0.t0_2(player, positionState, playerState, 20)
                            composer.k0(onSeek)
                        }
                        p0.p3.b(sliderValue, onSeek as (Float) -> Unit, sliderModifier, false, range, sliderColors, null,
                                composer, 0)
                        // Shows position and duration through the same formatter. The position is
                        // truncated from its float value, and the duration is the int read from
                        // its holder.
                        p0.f4_2.b(PlayerViews.formatDuration((positionState.value as Number).toFloat().toLong()) + " / "
                                + PlayerViews.formatDuration((durationState.value as Number).toInt().toLong()), null,
                                foregroundColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                (composer.j(p0.j4_2.a) as p0.i4_2).o, composer, 384, 0, 131066)
                        // Ends the node started for the control row above. The outer
                        // composer.p(false) closes the visibility group.
                        composer.p(true)
                    } else {
                        composer.a0(-26258795)
                    }
                    composer.p(false)
                } else {
                    composer.U()
                }
            }
            2 -> {
                // The two leading callbacks are optional, and a null one hides its menu item.
                // onLast is required, so the last item always appears.
                val onFirst = target as (() -> Unit)?
                val onSecond = scope as (() -> Unit)?
                val messageActions = owner as MessageActions?
                val message = first as MessageEntity
                val payload = second as String?
                val context = host as Context
                val onLast = third as () -> Unit
                val composer = composerArg as s0.r_2
                val changed = changedArg as Int
                if (composer.R(changed and 1, (changed and 0x11) != 16)) {
                    if (onFirst != null) {
                        composer.a0(1116798405)
                        val label = s4_2.w0
                        // The cached click is rebuilt when the expanded holder or the callback
                        // changes. The same pattern is used for every item.
                        val capturesChanged = composer.f(state) or composer.f(onFirst)
                        var onClick = composer.O()
                        if (capturesChanged || onClick === empty) {
                            // Each plain item passes its callback and the expanded holder into one
                            // lambda type, told apart by the leading number 1, 2 or 3.
                            onClick = d2_2(1, onFirst, state)
                            composer.k0(onClick)
                        }
                        p0.o_2.b(label, onClick as () -> Unit, null, null, false, null, null, composer, 6, 508)
                    } else {
                        // The same fallback key is used by every skipped item in this menu, so
                        // absent items all emit an identical empty group.
                        composer.a0(1043375928)
                    }
                    composer.p(false)
                    if (onSecond != null) {
                        composer.a0(1117146752)
                        val label = s4_2.x0
                        val capturesChanged = composer.f(state) or composer.f(onSecond)
                        var onClick = composer.O()
                        if (capturesChanged || onClick === empty) {
                            onClick = d2_2(2, onSecond, state)
                            composer.k0(onClick)
                        }
                        p0.o_2.b(label, onClick as () -> Unit, null, null, false, null, null, composer, 6, 508)
                    } else {
                        composer.a0(1043375928)
                    }
                    composer.p(false)
                    // Both message actions need a handler and MessageChecks.supportsActions to
                    // accept the message. When either fails, both entries are hidden together.
                    if (messageActions != null && MessageChecks.supportsActions(message)) {
                        composer.a0(1117548047)
                        val firstLabel = s4_2.y0
                        val firstChanged = composer.f(state) or composer.f(messageActions) or composer.f(message)
                        var onFirstMessageAction = composer.O()
                        if (firstChanged || onFirstMessageAction === empty) {
                            // The two message actions share one lambda type over the handler, the
                            // message and the expanded holder, told apart by 0 and 1.
                            onFirstMessageAction = v2_2(messageActions, message, state, 0)
                            composer.k0(onFirstMessageAction)
                        }
                        p0.o_2.b(firstLabel, onFirstMessageAction as () -> Unit, null, null, false, null, null,
                                composer, 6, 508)
                        val secondLabel = s4_2.z0
                        val secondChanged = composer.f(state) or composer.f(messageActions) or composer.f(message)
                        var onSecondMessageAction = composer.O()
                        if (secondChanged || onSecondMessageAction === empty) {
                            onSecondMessageAction = v2_2(messageActions, message, state, 1)
                            composer.k0(onSecondMessageAction)
                        }
                        p0.o_2.b(secondLabel, onSecondMessageAction as () -> Unit, null, null, false, null, null,
                                composer, 6, 508)
                    } else {
                        composer.a0(1043375928)
                    }
                    composer.p(false)
                    // The payload item appears only for a non-null payload. Its label is built
                    // from the message, so the text can change from one message to another.
                    if (payload != null) {
                        composer.a0(1118228218)
                        val label = a1.k_2.d(-1655097818, t2_2(message, 1), composer)
                        // The Context uses a different change check than the other captures,
                        // matching the one used for Context in the license card.
                        val capturesChanged = composer.f(state) or composer.h(context) or composer.f(message) or
                                composer.f(payload)
                        var onClick = composer.O()
                        if (capturesChanged || onClick === empty) {
                            onClick = k7.o_2(context, message, payload, state)
                            composer.k0(onClick)
                        }
                        p0.o_2.b(label, onClick as () -> Unit, null, null, false, null, null, composer, 6, 508)
                    } else {
                        composer.a0(1043375928)
                    }
                    composer.p(false)
                    // The final entry is emitted unconditionally, outside the group pattern used
                    // by the optional items.
                    val lastLabel = s4_2.A0
                    val capturesChanged = composer.f(state) or composer.f(onLast)
                    var onClick = composer.O()
                    if (capturesChanged || onClick === empty) {
                        onClick = d2_2(3, onLast, state)
                        composer.k0(onClick)
                    }
                    p0.o_2.b(lastLabel, onClick as () -> Unit, null, null, false, null, null, composer, 6, 508)
                } else {
                    composer.U()
                }
            }
            else -> {
                // Field layout for webhooks: state holds the integration list, first the
                // selection, second the orphaned webhooks, third the cleanup error and host the
                // add-dialog flag.
                val colors = target as AppColors
                val coroutineScope = scope as cd.v_2
                val app = owner as ZenverenApp
                val selectedIntegration = first as s0.x0_2<Any?>
                val orphanedWebhooks = second as s0.x0_2<Any?>
                val cleanupError = third as s0.x0_2<Any?>
                val addDialogVisible = host as s0.x0_2<Any?>
                val composer = composerArg as s0.r_2
                val changed = changedArg as Int
                if (composer.R(changed and 1, (changed and 0x11) != 16)) {
                    composer.a0(1357744587)
                    // One row per integration in the list's order. An empty list emits no rows,
                    // but the orphan notice and add button below still appear.
                    for (integration in state.value as List<IntegrationEntity>) {
                        val centerVertically = e1.c_2.p
                        val fillWidth: androidx.compose.ui.Modifier = androidx.compose.foundation.layout.d_2.a
                        val integrationChanged = composer.f(integration)
                        var onSelect = composer.O()
                        // Each row's click lambda captures that row's integration and the
                        // selection holder, so tapping a row records which integration was chosen.
                        if (integrationChanged || onSelect === empty) {
                            onSelect = z3_2(3, integration, selectedIntegration)
                            composer.k0(onSelect)
                        }
                        // The whole row is clickable across the full width, with 8f passed as the
                        // padding value.
                        val rowModifier = androidx.compose.foundation.layout.a_2.n(androidx.compose.foundation.a_2.e(
                                fillWidth, false, null, null, onSelect as () -> Unit, 15), 0.0f, 8f, 1)
                        val rowPolicy = t.r0_2.a(t.i_2.a, centerVertically, composer, 48)
                        val rowKeyHash = composer.T.hashCode()
                        val rowLocals = composer.l()
                        val rowMaterialized = e1.a_2.c(rowModifier, composer)
                        val nodeFactory = d2.j_2.b
                        // Opens the row node using the same emission steps as the player bar. The
                        // inner column below reuses the setter values captured here.
                        composer.d0()
                        if (composer.S) {
                            composer.k(nodeFactory)
                        } else {
                            composer.n0()
                        }
                        val setMeasurePolicy = d2.j_2.e
                        s0.b_2.w(rowPolicy, setMeasurePolicy, composer)
                        val setLocals = d2.j_2.d
                        s0.b_2.w(rowLocals, setLocals, composer)
                        val setKeyHash = d2.j_2.f
                        if (composer.S || composer.O() != rowKeyHash) {
                            a7.m_2.t(rowKeyHash, composer, rowKeyHash, setKeyHash)
                        }
                        val setModifier = d2.j_2.c
                        s0.b_2.w(rowMaterialized, setModifier, composer)
                        // A 32-size avatar drawn from the integration's name, so two integrations
                        // with the same name get the same avatar.
                        Avatars.avatar(32, 432, 8, integration.name, null, Avatars.defaultStyle, composer)
                        t.c_2.b(androidx.compose.foundation.layout.d_2.o(modifier, 12f), composer)
                        if (!(1.0f > 0.0)) {
                            u.a_2.a("invalid weight; must be greater than zero")
                        }
                        // The weight lets the name column take the width left after the avatar and
                        // the 12f spacer.
                        val weight = LayoutWeightElement(1.0f, true)
                        val columnPolicy = t.s_2.a(t.i_2.c, e1.c_2.r, composer, 0)
                        val columnKeyHash = composer.T.hashCode()
                        val columnLocals = composer.l()
                        val columnMaterialized = e1.a_2.c(weight, composer)
                        composer.d0()
                        if (composer.S) {
                            composer.k(nodeFactory)
                        } else {
                            composer.n0()
                        }
                        s0.b_2.w(columnPolicy, setMeasurePolicy, composer)
                        s0.b_2.w(columnLocals, setLocals, composer)
                        if (composer.S || composer.O() != columnKeyHash) {
                            a7.m_2.t(columnKeyHash, composer, columnKeyHash, setKeyHash)
                        }
                        s0.b_2.w(columnMaterialized, setModifier, composer)
                        // The name is rendered with extra arguments 2 and 1 that differ from the
                        // other texts in this file.
                        p0.f4_2.b(integration.name, null, 0L, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null,
                                composer, 0, 24960, 241662)
                        // Only shows whether a secret is set (a non-null secret counts as set) and
                        // never shows the secret itself.
                        val secretLabel = if (integration.secret != null) "Dengan rahasia" else "Tanpa rahasia"
                        val secretStyle = (composer.j(p0.j4_2.a) as p0.i4_2).l
                        p0.f4_2.b(secretLabel, null, colors.muted, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                secretStyle, composer, 0, 0, 131066)
                        // The first call ends the column node and the second ends the row node, in
                        // reverse order of opening.
                        composer.p(true)
                        composer.p(true)
                    }
                    composer.p(false)
                    // The notice appears only when orphaned webhooks exist, and the count is put
                    // in front of the sentence. For example, 3 entries produce "3 alamat webhook
                    // lama …". The sentence says these addresses cannot be opened on this phone
                    // and their deliveries will be dropped.
                    if (!(orphanedWebhooks.value as List<*>).isEmpty()) {
                        composer.a0(-858760364)
                        val notice = (orphanedWebhooks.value as List<*>).size.toString() +
                                " alamat webhook lama tidak bisa dibuka di ponsel ini, biasanya karena aplikasi dipasang ulang tanpa cadangan. Kirimannya akan dibuang."
                        val typographyLocal = p0.j4_2.a
                        val noticeStyle = (composer.j(typographyLocal) as p0.i4_2).l
                        p0.f4_2.b(notice, null, colors.muted, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, noticeStyle,
                                composer, 0, 0, 131066)
                        // A cleanup error appears only inside the orphan block, so it stays hidden
                        // once the orphan list is empty, even if an error is set.
                        val error = cleanupError.value as String?
                        if (error == null) {
                            composer.a0(-858465462)
                        } else {
                            composer.a0(-858465461)
                            p0.f4_2.b(error, null, (composer.j(p0.q0_2.a) as p0.o0_2).w, 0L, null, null, 0L, null, 0L,
                                    0, false, 0, 0, (composer.j(typographyLocal) as p0.i4_2).l, composer, 0, 0, 131066)
                        }
                        composer.p(false)
                        // Rebuilt when the scope or app changes. It captures both the error holder
                        // and the orphan holder, so a cleanup run can update the list and the
                        // error.
                        val capturesChanged = composer.h(coroutineScope) or composer.h(app)
                        var onCleanup = composer.O()
                        if (capturesChanged || onCleanup === empty) {
                            onCleanup = h_2(coroutineScope, cleanupError, orphanedWebhooks, app)
                            composer.k0(onCleanup)
                        }
                        p0.s2_2.g(onCleanup as () -> Unit, null, false, null, null, null, s4_2.L1, composer, 805306368,
                                510)
                    } else {
                        composer.a0(-871170160)
                    }
                    composer.p(false)
                    t.c_2.b(androidx.compose.foundation.layout.d_2.o(modifier, 4f), composer)
                    val buttonColors = ButtonStyles.colors(composer)
                    val buttonBorder = ButtonStyles.border()
                    // The add button takes the medium shape from the theme's shapes local, along
                    // with the shared button colors and border.
                    val buttonShape = (composer.j(p0.z2_2.a) as androidx.compose.material3.Shapes).medium
                    var onAdd = composer.O()
                    if (onAdd === empty) {
                        // Captures only the add-dialog holder, so it is created once and then
                        // reused.
                        onAdd = u6(addDialogVisible, 15)
                        composer.k0(onAdd)
                    }
                    p0.s2_2.b(onAdd as () -> Unit, null, false, buttonShape, buttonColors, null, buttonBorder, null,
                            s4_2.M1, composer, 805306374, 422)
                } else {
                    composer.U()
                }
            }
        }
        // The result is always Unit, whichever kind ran.
        return Unit
    }

    /**
     * Builds the player bar (kind 1). The parameter order differs from the field order, so each
     * field is assigned explicitly to match the casts in the kind 1 branch.
     */
    constructor(
        controlsVisible: s0.x0_2<Any?>,
        firstContentState: s0.x0_2<Any?>,
        secondContentState: s0.x0_2<Any?>,
        player: MediaPlayer,
        playerState: s0.x0_2<Any?>,
        playingState: s0.x0_2<Any?>,
        positionState: s0.x0_2<Any?>,
        durationState: s0.x0_2<Any?>,
    ) {
        kind = 1
        state = controlsVisible
        first = firstContentState
        second = secondContentState
        target = player
        third = playerState
        scope = playingState
        owner = positionState
        host = durationState
    }

    /**
     * Builds the license card (kind 0). The license may be null, which shows the load-failure text
     * instead of the status banner.
     */
    constructor(
        license: LicenseResponse?,
        coroutineScope: cd.v_2,
        app: ZenverenApp,
        context: Context,
        errorState: s0.x0_2<Any?>,
        newPinState: s0.x0_2<Any?>,
        busyState: s0.x0_2<Any?>,
        dialogState: s0.x0_2<Any?>,
    ) {
        kind = 0
        target = license
        scope = coroutineScope
        owner = app
        host = context
        state = errorState
        first = newPinState
        second = busyState
        third = dialogState
    }

    /**
     * Builds the webhook list (kind 3). The integrations holder must contain a List of
     * IntegrationEntity, and the orphan holder must contain a List, because invoke casts both
     * without checks.
     */
    constructor(
        colors: AppColors,
        coroutineScope: cd.v_2,
        app: ZenverenApp,
        integrations: s0.x0_2<Any?>,
        selectedIntegration: s0.x0_2<Any?>,
        orphanedWebhooks: s0.x0_2<Any?>,
        cleanupError: s0.x0_2<Any?>,
        addDialogVisible: s0.x0_2<Any?>,
    ) {
        kind = 3
        target = colors
        scope = coroutineScope
        owner = app
        state = integrations
        first = selectedIntegration
        second = orphanedWebhooks
        third = cleanupError
        host = addDialogVisible
    }
}
