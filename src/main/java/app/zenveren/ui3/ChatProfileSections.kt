/*
 * Builds a profile header and three settings rows by calling composer methods directly. Each
 * function opens with composer.b0 and its own key, then folds whether its arguments changed into a
 * dirty mask. Depending on composer.R it either emits its UI or calls composer.U(). Afterwards it
 * stores a callback built from its own arguments and a numeric tag on the result of composer.t(),
 * when that result is not null. In the profile section, the loading flag, error text, picked image
 * and full-view flag live in holders that the avatar click, the picker, the dialogs and the
 * buttons all share.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.zenveren.ui3

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.unit.dp
import j7.*
import p0.*
import s0.*
import androidx.compose.ui.platform.LocalContext
import app.zenveren.ZenverenApp
import java.util.Locale

/**
 * One value sizes both the round avatar box and the BytesImage inside it, so the image matches its
 * circle.
 */
val AvatarSize: Float = 72f

/**
 * Both buttons under the name use this padding.
 */
val CardPadding = t.n0(0f, 4f, 0f, 4f)

fun showLinkPreview(app: ZenverenApp, composer: s0.r_2, changed: Int) {
    composer.b0(881257276)
    // Example: if composer.h(app) is true and changed is 0, dirty is 4, and 4 and 3 = 0 is not 2,
    // so the second argument to R is true. If h is false, dirty is 2 and that argument is false.
    val dirty = (if (composer.h(app)) 4 else 2) or changed
    if (composer.R(dirty and 1, (dirty and 3) != 2)) {
        // The switch state comes from app.linkPreviewEnabled. The three settings rows differ only
        // in this flow, their label, the SettingSwitchContent variant (2 here, 1 for screenshots,
        // 3 for typing) and the tag given to n7.b_2.
        val enabled = f4.c_2.l(app.linkPreviewEnabled, composer, 0)
        composer.j(LocalAppColors)
        composableLambdaInstance(-1976543235, true, @Composable { ProgressLabel("Pratinjau tautan", null) { a1.k_2.d(-100041436, SettingSwitchContent(app, enabled, 2), currentComposer).invoke(this, currentComposer, 0) } }).invoke(composer, 390)
    } else {
        composer.U()
    }
    val scope = composer.t()
    if (scope != null) {
        // The stored object captures app and the original changed value; the sibling rows use tags
        // 16 and 18.
        scope.d = n7.b_2(app, changed, 17)
    }
}

fun showProfileSection(
    app: ZenverenApp,
    name: String,
    content: a1.e_2,
    composer: s0.r_2,
    changed: Int,
) {
    composer.b0(1518813758)
    // Bit 4 or 2 records composer.h(app), and bit 32 or 16 records composer.f(name); content adds
    // no bits.
    var dirty = changed or (if (composer.h(app)) 4 else 2)
    dirty = dirty or (if (composer.f(name)) 32 else 16)

    // 146 can only match when changed carries bit 128. Example: changed 0 with neither argument
    // changed gives dirty 18, and 18 and 0x93 = 18, so the body runs. Changed 128 gives dirty 146,
    // which goes to composer.U().
    if (composer.R(dirty and 1, (dirty and 0x93) != 146)) {
        val avatarBytes = f4.c_2.l(app.repository().profileAvatar, composer, 0)
        val empty = s0.n_2.a

        // Each holder below is built only when composer.O() returns s0.n_2.a; otherwise the
        // returned object is cast and reused. The loading flag starts as false.
        var loadingSlot = composer.O()
        if (loadingSlot == empty) {
            loadingSlot = s0.b_2.s(false)
            composer.k0(loadingSlot)
        }
        val loading = loadingSlot as s0.x0_2<Any?>

        // The error text starts as null and is shown under the row when it is set.
        var errorSlot = composer.O()
        if (errorSlot == empty) {
            errorSlot = s0.b_2.s(null)
            composer.k0(errorSlot)
        }
        val errorMessage = errorSlot as s0.x0_2<Any?>

        // The same avatarScope is handed to the confirm action and to the second button's action.
        var scopeSlot = composer.O()
        if (scopeSlot == empty) {
            scopeSlot = s0.b_2.l(composer)
            composer.k0(scopeSlot)
        }
        val avatarScope = scopeSlot as cd.v_2

        val context = composer.j(LocalContext) as Context
        val colors = composer.j(LocalAppColors) as AppColors

        // The picked Uri starts as null. The picker's result callback writes here, and a non-null
        // value opens the crop dialog.
        var pendingSlot = composer.O()
        if (pendingSlot == empty) {
            pendingSlot = s0.b_2.s(null)
            composer.k0(pendingSlot)
        }
        val pendingAvatar = pendingSlot as s0.x0_2<Any?>

        val contract = g.a_2(2, false)
        var resultSlot = composer.O()
        if (resultSlot == empty) {
            // This callback is never rebuilt, so every picker result targets the same
            // pendingAvatar holder.
            resultSlot = StateLambda(pendingAvatar, 10)
            composer.k0(resultSlot)
        }
        val picker = de.l_2.S(contract, resultSlot as rc.c_2<*, *>, composer, 48)

        // A picked image waits for confirmation before it is used.
        val pendingUri = pendingAvatar.value as Uri?
        if (pendingUri == null) {
            composer.a0(-499060330)
            composer.p(false)
        } else {
            // Each branch opens with its own a0 key and closes with p(false). onConfirm is rebuilt
            // whenever avatarScope, context or app changes, and it receives all three holders.
            // onCancel is built only once.
            composer.a0(-499060329)
            val confirmChanged = composer.h(avatarScope) or composer.h(context) or composer.h(app)
            var onConfirm = composer.O()
            if (confirmChanged || onConfirm == empty) {
                onConfirm = t.o_2(avatarScope, pendingAvatar, loading, errorMessage, app, context, 3)
                composer.k0(onConfirm)
            }
            var onCancel = composer.O()
            if (onCancel == empty) {
                onCancel = DismissAction(pendingAvatar, 1)
                composer.k0(onCancel)
            }
            @Suppress("UNCHECKED_CAST") composableLambdaInstance(-499060329, true, @Composable { PhotoCropDialog(pendingUri, "Pakai", onConfirm as (ByteArray) -> Unit, onCancel as () -> Unit, true) }).invoke(composer, 27696)
            composer.p(false)
        }

        val pickerChanged = composer.h(picker)
        var pickSlot = composer.O()
        if (pickerChanged || pickSlot == empty) {
            // This is rebuilt whenever composer.h(picker) is true; both the avatar click and the
            // first button use it.
            pickSlot = LauncherAction(picker, 5)
            composer.k0(pickSlot)
        }
        val pickAvatar = pickSlot as rc.a_2<*>

        var fullViewSlot = composer.O()
        if (fullViewSlot == empty) {
            fullViewSlot = s0.b_2.s(false)
            composer.k0(fullViewSlot)
        }
        val fullView = fullViewSlot as s0.x0_2<Any?>

        // The full-size preview needs both stored avatar bytes and fullView set to true. Its title
        // falls back to "Foto profil" when zc.m_2.x0(name) is true.
        val avatarData = avatarBytes.value as ByteArray?
        if (avatarData == null) {
            composer.a0(-498091673)
        } else {
            composer.a0(-498091672)
            if (fullView.value as Boolean) {
                composer.a0(1524653367)
                val title = if (zc.m_2.x0(name)) "Foto profil" else name
                var onDismiss = composer.O()
                if (onDismiss == empty) {
                    onDismiss = DismissAction(fullView, 2)
                    composer.k0(onDismiss)
                }
                @Suppress("UNCHECKED_CAST") composableLambdaInstance(1524653367, true, @Composable { PhotoPreviewDialog(avatarData, title, onDismiss as () -> Unit) }).invoke(composer, 384)
            } else {
                composer.a0(15762311)
            }
            composer.p(false)
        }
        // This closes the outer a0 opened by either avatarData branch; the inner fullView group
        // was closed just above.
        composer.p(false)

        // Row: avatar, spacer, text column.
        val verticalAlignment = e1.c_2.p
        // Row, box and column each follow the same sequence: policy, locals and modifier first,
        // then d0, then k(nodeFactory) or n0 depending on S. After that come the w calls with the
        // node setters, and the key hash is written only when S is set or O() differs from it.
        val rowPolicy = t.r0_2.a(t.i_2.a, verticalAlignment, composer, 48)
        val rowKeyHash = java.lang.Long.hashCode(composer.T)
        val rowLocals = composer.l()
        val modifier = e1.p_2.a
        val rowModifier = e1.a_2.c(modifier, composer)
        val nodeFactory = d2.j_2.b
        composer.d0()
        if (composer.S) composer.k(nodeFactory) else composer.n0()
        val setMeasurePolicy = d2.j_2.e
        s0.b_2.w(rowPolicy, setMeasurePolicy, composer)
        val setLocals = d2.j_2.d
        s0.b_2.w(rowLocals, setLocals, composer)
        val setKeyHash = d2.j_2.f
        if (composer.S || composer.O() != rowKeyHash) {
            a7.m_2.t(rowKeyHash, composer, rowKeyHash, setKeyHash)
        }
        val setModifier = d2.j_2.c
        s0.b_2.w(rowModifier, setModifier, composer)

        // Round avatar box.
        val center = e1.c_2.j
        // The avatar modifier chain is size, then circular background, then a 2-wide border in
        // AvatarBorderColor, then click and semantics.
        val avatarSize = AvatarSize
        val sized = androidx.compose.foundation.layout.d_2.k(modifier, avatarSize)
        val circle = z.e_2.a
        val background = androidx.compose.foundation.a_2.b(sized, colors.avatarBackground, circle)
        val borderWidth = 2f
        val stroke = j7.f_2.a(borderWidth, AvatarBorderColor)
        val bordered = f9.a_2.j(background, stroke.a, stroke.b, circle)
        // Avatar clicks are disabled while loading is true.
        val clickEnabled = !(loading.value as Boolean)
        val clickChanged = composer.f(avatarBytes) or composer.f(pickAvatar)
        var onAvatarClick = composer.O()
        if (clickChanged || onAvatarClick == empty) {
            // This is rebuilt when composer.f of avatarBytes or pickAvatar is true, and it
            // receives fullView as well.
            onAvatarClick = n7.c_2(pickAvatar, avatarBytes, fullView, 21)
            composer.k0(onAvatarClick)
        }
        val clickable = androidx.compose.foundation.a_2.e(bordered, clickEnabled, null, null, onAvatarClick as rc.a_2<*>, 14)
        val semanticsChanged = composer.f(avatarBytes)
        var semanticsSlot = composer.O()
        if (semanticsChanged || semanticsSlot == empty) {
            semanticsSlot = StateLambda(avatarBytes, 11)
            composer.k0(semanticsSlot)
        }
        val avatarModifier = l2.k_2.a(clickable, false, semanticsSlot as rc.c_2<*, *>)
        val boxPolicy = t.m_2.d(center, false)
        val boxKeyHash = java.lang.Long.hashCode(composer.T)
        val boxLocals = composer.l()
        val boxModifier = e1.a_2.c(avatarModifier, composer)
        composer.d0()
        if (composer.S) composer.k(nodeFactory) else composer.n0()
        s0.b_2.w(boxPolicy, setMeasurePolicy, composer)
        s0.b_2.w(boxLocals, setLocals, composer)
        if (composer.S || composer.O() != boxKeyHash) {
            a7.m_2.t(boxKeyHash, composer, boxKeyHash, setKeyHash)
        }
        s0.b_2.w(boxModifier, setModifier, composer)

        // Box content is chosen in order: a 28-sized indicator while loading, otherwise the stored
        // avatar image, otherwise the name's initial.
        val shownAvatar = avatarBytes.value as ByteArray?
        if (loading.value as Boolean) {
            composer.a0(1524340215)
            p0.n2_2.a(androidx.compose.foundation.layout.d_2.k(modifier, 28f), 0L, borderWidth, 0L, 0, 0.0f, composer, 390, 58)
            composer.p(false)
        } else if (shownAvatar != null) {
            composer.a0(1524343477)
            composableLambdaInstance(1524343477, true, @Composable { BytesImage(shownAvatar, avatarSize, androidx.compose.ui.Modifier) }).invoke(composer, 48)
            composer.p(false)
        } else {
            // No avatar: show the first letter of the name.
            var initial: String? = null
            composer.a0(10070432)
            val firstChar = zc.m_2.r0(zc.m_2.O0(name).toString())
            if (firstChar != null) {
                // Uppercasing with Locale.ROOT turns 'i' into "I" whatever the device locale is.
                // When r0 yields null, an empty text is drawn.
                initial = firstChar.toString().uppercase(Locale.ROOT)
            }
            val initialText = initial ?: ""
            val initialStyle = (composer.j(p0.j4_2.a) as p0.i4_2).f
            p0.f4_2.b(
                initialText, null, colors.avatarInitial, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                initialStyle, composer, 0, 0, 131066,
            )
            composer.p(false)
        }
        // This closes the avatar box.
        composer.p(true)

        // A 16-wide spacer separates the avatar from the text column.
        t.c_2.b(androidx.compose.foundation.layout.d_2.o(modifier, 16f), composer)
        if (!(1.0f > 0.0)) {
            u.a_2.a("invalid weight; must be greater than zero")
        }
        // A weight of 1 with fill set lets the column take the row width left after the avatar and
        // the spacer.
        val weight = LayoutWeightElement(1.0f, true)
        val columnPolicy = t.s_2.a(t.i_2.c, e1.c_2.r, composer, 0)
        val columnKeyHash = java.lang.Long.hashCode(composer.T)
        val columnLocals = composer.l()
        val columnModifier = e1.a_2.c(weight, composer)
        composer.d0()
        if (composer.S) composer.k(nodeFactory) else composer.n0()
        s0.b_2.w(columnPolicy, setMeasurePolicy, composer)
        s0.b_2.w(columnLocals, setLocals, composer)
        if (composer.S || composer.O() != columnKeyHash) {
            a7.m_2.t(columnKeyHash, composer, columnKeyHash, setKeyHash)
        }
        s0.b_2.w(columnModifier, setModifier, composer)
        // The caller's content is drawn at the top of the column, above the buttons.
        content.invoke(composer, 6)

        val pickEnabled = !(loading.value as Boolean)
        val pickLabel = a1.k_2.d(-352853241, StateContent(avatarBytes, 9), composer)
        val padding = CardPadding
        // The first button runs the same pickAvatar as the avatar click, is disabled while
        // loading, and takes its label from StateContent over avatarBytes.
        p0.s2_2.g(pickAvatar, null, pickEnabled, null, null, padding, pickLabel, composer, 817889280, 378)

        // The second button exists only while avatar bytes are stored. Its action is rebuilt when
        // avatarScope or app changes.
        if (avatarBytes.value != null) {
            composer.a0(866437750)
            val secondEnabled = !(loading.value as Boolean)
            val secondChanged = composer.h(avatarScope) or composer.h(app)
            var secondAction = composer.O()
            if (secondChanged || secondAction == empty) {
                secondAction = ScopedAppAction(avatarScope, app, 2)
                composer.k0(secondAction)
            }
            p0.s2_2.g(
                secondAction as rc.a_2<*>, null, secondEnabled, null, null, padding,
                AvatarSecondaryButtonContent, composer, 817889280, 378,
            )
        } else {
            composer.a0(861182878)
        }
        // This closes whichever a0 group was opened for the second button. The two p(true) calls
        // that follow close the column and then the row.
        composer.p(false)
        composer.p(true)
        composer.p(true)

        // Error text goes below the row, in color w from p0.q0_2.a and style k from p0.i4_2.
        val errorText = errorMessage.value as String?
        if (errorText == null) {
            composer.a0(-496392067)
            composer.p(false)
        } else {
            composer.a0(-496392066)
            p0.f4_2.b(
                errorText, null, (composer.j(p0.q0_2.a) as p0.o0_2).w, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                (composer.j(p0.j4_2.a) as p0.i4_2).k, composer, 0, 0, 131066,
            )
            composer.p(false)
        }
    } else {
        composer.U()
    }
    val scope = composer.t()
    if (scope != null) {
        // The stored object captures all three arguments plus the original changed value.
        scope.d = a0.n0(app, name, content, changed, 23)
    }
}

fun showScreenshotSection(app: ZenverenApp, composer: s0.r_2, changed: Int) {
    composer.b0(-1122310104)
    val dirty = (if (composer.h(app)) 4 else 2) or changed
    if (composer.R(dirty and 1, (dirty and 3) != 2)) {
        val enabled = f4.c_2.l(app.allowScreenshots, composer, 0)
        composer.j(LocalAppColors)
        composableLambdaInstance(-1976543235, true, @Composable { ProgressLabel("Tangkapan layar", null) { a1.k_2.d(92961088, SettingSwitchContent(app, enabled, 1), currentComposer).invoke(this, currentComposer, 0) } }).invoke(composer, 390)
    } else {
        composer.U()
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = n7.b_2(app, changed, 16)
    }
}

fun showTypingIndicatorSection(app: ZenverenApp, composer: s0.r_2, changed: Int) {
    composer.b0(-1826772297)
    val dirty = (if (composer.h(app)) 4 else 2) or changed
    if (composer.R(dirty and 1, (dirty and 3) != 2)) {
        val enabled = f4.c_2.l(app.typingIndicatorEnabled, composer, 0)
        composer.j(LocalAppColors)
        composableLambdaInstance(-1976543235, true, @Composable { ProgressLabel("Tanda sedang mengetik", null) { a1.k_2.d(292653007, SettingSwitchContent(app, enabled, 3), currentComposer).invoke(this, currentComposer, 0) } }).invoke(composer, 390)
    } else {
        composer.U()
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = n7.b_2(app, changed, 18)
    }
}
