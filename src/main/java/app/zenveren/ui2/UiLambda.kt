/*
 * Packs seven three-argument bodies behind one invoke, chosen by caseIndex: values 0 to 5 each
 * have a branch, and any other value, negatives included, falls to the last one. Each branch casts
 * captured, secondCaptured and p1 to p3 to the types it expects, so a mismatch throws
 * ClassCastException at that cast. Case 0 feeds a LinkPreview and case 1 sets a typeface span. The
 * remaining branches take a scope, a composer and an Int, and first test that Int with the same
 * masks. Every branch returns Unit.
 */
package app.zenveren.ui2

import android.graphics.Bitmap
import android.graphics.Typeface
import android.location.Location
import android.text.Spannable
import app.zenveren.actions.ActionLambda
import app.zenveren.ui.ChatTopShell
import app.zenveren.ui3.AttachmentViews
import app.zenveren.ui3.ChatColors
import app.zenveren.ui3.NearbyFriendsScreen

/**
 * Several three-argument lambda bodies sharing one class; [caseIndex] picks the body and
 * [captured] / [secondCaptured] hold the values each body closes over.
 */
class UiLambda(
    val caseIndex: Int,
    val captured: Any?,
    val secondCaptured: Any?,
) : (Any?, Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (caseIndex) {
            0 -> run {
                // Starts listening on the first accepted change, then records it and queues a ScrollEvent.
                val this_ = captured as LinkPreview
                val it = secondCaptured as b8.j_2
                val change = p1 as x1.t_2
                val ev = p2 as x1.t_2
                val c = p3 as k1.b_2
                // Reset on every call, even when filter rejects the change and nothing else
                // happens.
                this_.lastValue = 0L
                if (this_.filter(change)) {
                    if (!this_.active) {
                        // The channel is created only while it is null, so an existing one is kept
                        // across starts; the call is made with Int.MAX_VALUE as its first
                        // argument.
                        if (this_.channel == null) {
                            this_.channel = b7.u_2.a(Int.MAX_VALUE, 6, null)
                        }
                        // Set before the launch so that a second accepted change does not launch
                        // another LinkPreviewJob while active stays true.
                        this_.active = true
                        cd.y_2.w(this_.scope(), null, null, LinkPreviewJob(this_, null), 3)
                    }
                    v1.c_2.L(it, change, 0L)
                    // The distance comes from ev.c and c.a, not from change. It is queued only
                    // when filter accepted change, and the ?. skips the send if channel is null.
                    val dist = k1.b_2.e(ev.c, c.a)
                    this_.channel?.m(ScrollEvent(dist))
                }
                Unit
            }
            1 -> run {
                // Resolves the typeface of the span style and applies it to [start, end).
                val spannable = captured as Spannable
                val acc = secondCaptured as l0.w0_2
                val fontOptions = p1 as o2.e0_2
                val start = p2 as Int
                val end = p3 as Int
                val family = fontOptions.f
                // Null fields fall back as follows: weight to s2.r_2.j, style to 0 and synthesis
                // to 65535.
                val weight = fontOptions.c ?: s2.r_2.j
                val style = fontOptions.d?.a ?: 0
                val synthesis = fontOptions.e?.a ?: 65535
                val factory = acc.g as w2.c_2
                val resolved = (factory.j as s2.j_2).b(family, weight, style, synthesis)
                // When the resolver returns an s2.d0_2, its f is used directly. Otherwise the
                // result is wrapped together with factory.o in a new v.f_2, which replaces
                // factory.o, and that wrapper's i is taken as the Typeface.
                val typeface = if (resolved !is s2.d0_2) {
                    val created = v.f_2(resolved, factory.o)
                    factory.o = created
                    created.i as Typeface
                } else {
                    resolved.f as Typeface
                }
                spannable.setSpan(r2.b_2(typeface, 1), start, end, 33)
                Unit
            }
            2 -> run {
                val preview = captured as Bitmap
                val state = secondCaptured as s0.x0_2<*>
                val dialogScope = p1 as t.q_2
                val composer = p2 as s0.r_2
                val changed = p3 as Int
                // The mask test passes changed and 1, and whether its 0x11 bits differ from 16.
                // For example, changed = 16 gives (0, false) and changed = 17 gives (1, true).
                // When the call returns false, the branch falls to composer.U.
                if (composer.R(changed and 1, (changed and 0x11) != 16)) {
                    var rememberedValue = composer.O()
                    // A new ActionLambda(13) is built and passed to composer.k0 only when
                    // composer.O returned the s0.n_2.a object itself, which is checked by
                    // identity.
                    if (rememberedValue === s0.n_2.a) {
                        rememberedValue = ActionLambda(13)
                        composer.k0(rememberedValue)
                    }
                    AttachmentViews.showImagePreviewDialog(
                        rememberedValue as () -> Unit,
                        a1.k_2.d(-408138967, ChatTopShell(14, preview, state), composer),
                        composer,
                        54,
                    )
                } else {
                    composer.U()
                }
                Unit
            }
            3 -> run {
                val quotedText = captured as String?
                val ownColors = secondCaptured as ChatColors
                val itemScope = p1 as v.c_2
                val composer = p2 as s0.r_2
                val changed = p3 as Int
                if (composer.R(changed and 1, (changed and 0x11) != 16)) {
                    // Throws NullPointerException if quotedText is null, but only inside the
                    // passing branch; a null quotedText with a failing test reaches composer.U
                    // without error.
                    quotedText!!
                    // The call's last argument is the n field read from the p0.i4_2 returned by
                    // composer.j(p0.j4_2.a). The bubble colour, 16 and 3 go into the second
                    // argument, and ownColors.background is passed third.
                    val body = (composer.j(p0.j4_2.a) as p0.i4_2).n
                    p0.f4_2.b(
                        quotedText,
                        androidx.compose.foundation.layout.a_2.m(androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.d_2.a, ownColors.ownBubble, l1.i0_2.a), 16, 3),
                        ownColors.background,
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
                        body,
                        composer,
                        0,
                        0,
                        131064,
                    )
                } else {
                    composer.U()
                }
                Unit
            }
            4 -> run {
                val origin = captured as Location
                val peers = secondCaptured as ArrayList<*>
                val itemScope = p1 as v.c_2
                val composer = p2 as s0.r_2
                val changed = p3 as Int
                if (composer.R(changed and 1, (changed and 0x11) != 16)) {
                    // The origin and the peer list are passed on unchanged, and nothing is drawn
                    // here when the mask test fails.
                    NearbyFriendsScreen.showNearbyMap(origin, peers, composer, 0)
                } else {
                    composer.U()
                }
                Unit
            }
            5 -> run {
                // Shows a progress indicator while the state is true, the label otherwise.
                val label = captured as String
                val active = secondCaptured as s0.x0_2<*>
                val buttonScope = p1 as t.t0_2
                val composer = p2 as s0.r_2
                val changed = p3 as Int
                if (composer.R(changed and 1, (changed and 0x11) != 16)) {
                    // The state value is cast to Boolean, so any other type throws. Each path
                    // opens with its own composer.a0 key and closes with composer.p(false), which
                    // keeps the two calls paired.
                    if (active.value as Boolean) {
                        composer.a0(-1888381752)
                        p0.n2_2.a(androidx.compose.foundation.layout.d_2.k(e1.p_2.a, 18), l1.s_2.c, 2, 0L, 0, 0.0f, composer, 438, 56)
                        composer.p(false)
                    } else {
                        composer.a0(-1888378143)
                        p0.f4_2.b(
                            label,
                            null,
                            0L,
                            0L,
                            s2.r_2.l_3,
                            null,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            composer,
                            1572864,
                            0,
                            262078,
                        )
                        composer.p(false)
                    }
                } else {
                    composer.U()
                }
                Unit
            }
            else -> run {
                val media = captured as l1.g_2?
                val caption = secondCaptured as String?
                val dialogScope = p1 as t.q_2
                val composer = p2 as s0.r_2
                val changed = p3 as Int
                if (composer.R(changed and 1, (changed and 0x11) != 16)) {
                    // With no media, the branch still calls composer.a0 with a separate key, so
                    // the shared composer.p(false) below closes either path. Caption may be null
                    // and is passed on as is.
                    if (media != null) {
                        composer.a0(1952070415)
                        var rememberedValue = composer.O()
                        if (rememberedValue === s0.n_2.a) {
                            rememberedValue = ActionLambda(9)
                            composer.k0(rememberedValue)
                        }
                        AttachmentViews.showImagePreviewDialog(
                            rememberedValue as () -> Unit,
                            a1.k_2.d(288685173, ChatTopShell(28, media, caption), composer),
                            composer,
                            54,
                        )
                    } else {
                        composer.a0(1947107191)
                    }
                    composer.p(false)
                } else {
                    composer.U()
                }
                Unit
            }
        }
    }
}
