/*
 * Collects many small Compose content blocks in one Function2, chosen by kind, and each block uses
 * the single text field. Cases 0, 2–8 and 11 check shouldExecute and then either hand a string to
 * p0.f4_2.b or skip to the group end. Cases 1, 9, 10, 12 and 13 and the default delegate to a
 * named composable (StatusLabel, PrivacyNote, ChooserHint, SectionTitle, EditorHint or
 * SectionNote), passing flags from s0.b_2.y. The delegating cases break out to the shared return
 * after the switch, while the text cases return directly.
 */
package app.zenveren.ui3;

public final class DialogContentLambda implements kotlin.jvm.functions.Function2 {

    /**
     * Fixed at construction. Values 0–13 pick a listed case, and any other value, including a
     * negative one, falls to the SectionNote default.
     */
    public final int kind;
    public final String text;

    /**
     * The caller sets kind directly; nothing here checks its range.
     */
    public DialogContentLambda(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    // Low bits equal to 2 mean nothing changed, so unless bit 0 forces execution
                    // the composer may skip this text.
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        long fontSize = f9.a_2.G(12);
                        androidx.compose.ui.Modifier modifier = aa.b_2.O(androidx.compose.foundation.layout.d_2.g(e1.p_2.a, 0.0F, 420, 1),
                                aa.b_2.L(composer));
                        // Unlike the other text cases, this one passes a modifier and fontSize. It
                        // also uses 24576 and 262124 in the trailing arguments, where the others
                        // use 0 and 262142.
                        p0.f4_2.b(text, modifier, 0L, fontSize, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                                24576, 0, 262124);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return kotlin.Unit.INSTANCE;
                }
            case 1:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    // StatusLabel, ChooserHint and EditorHint get s0.b_2.y(7), while PrivacyNote,
                    // SectionTitle and SectionNote get s0.b_2.y(1).
                    int updatedFlags = s0.b_2.y(7);
                    CallActions.StatusLabel(text, composer, updatedFlags);
                    break;
                }
            case 2:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        // Only whether text is null matters here; its content is never shown. A
                        // non-null text picks the notice that the old PIN can no longer be used to
                        // add you, and null picks the notice that the code is single-use.
                        p0.f4_2.b(text != null
                                ? "Kontak dan riwayat chat tetap utuh, tetapi PIN lama Anda tidak bisa lagi dipakai orang untuk menambahkan Anda. PIN ini terikat ke akun Anda dan tidak bisa dikembalikan atau dipindahkan."
                                : "Kode hanya bisa dipakai sekali dan terikat ke akun ini. Masa aktif ditambahkan setelah sisa masa aktif Anda.",
                                null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return kotlin.Unit.INSTANCE;
                }
            case 3:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        // Cases 3, 6, 7, 8 and 11 are identical: each passes text unchanged with
                        // the same trailing arguments.
                        p0.f4_2.b(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0,
                                262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return kotlin.Unit.INSTANCE;
                }
            case 4:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        // Case 4 hands the fixed prefix "Laporkan " and text to a7.m_2.x, and
                        // passes the result on as the string.
                        p0.f4_2.b(a7.m_2.x("Laporkan ", text), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                null, composer, 0, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return kotlin.Unit.INSTANCE;
                }
            case 5:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        // Case 5 passes text between the pieces "Senyapkan notifikasi " and "?" to
                        // l.q_2.k.
                        p0.f4_2.b(l.q_2.k("Senyapkan notifikasi ", text, "?"), null, 0L, 0L, null, null, 0L, null, 0L,
                                0, false, 0, 0, null, composer, 0, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return kotlin.Unit.INSTANCE;
                }
            case 6:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        p0.f4_2.b(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0,
                                262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return kotlin.Unit.INSTANCE;
                }
            case 7:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        p0.f4_2.b(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0,
                                262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return kotlin.Unit.INSTANCE;
                }
            case 8:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        p0.f4_2.b(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0,
                                262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return kotlin.Unit.INSTANCE;
                }
            case 9:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int updatedFlags = s0.b_2.y(1);
                    // Like the other delegating cases, this one breaks to the common return below
                    // instead of returning inside the block.
                    PrivacyScreenKt.PrivacyNote(text, composer, updatedFlags);
                    break;
                }
            case 10:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int updatedFlags = s0.b_2.y(7);
                    ChooserScreenKt.ChooserHint(text, composer, updatedFlags);
                    break;
                }
            case 11:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        p0.f4_2.b(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0,
                                262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return kotlin.Unit.INSTANCE;
                }
            case 12:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int updatedFlags = s0.b_2.y(1);
                    ScreenComposables.SectionTitle(text, composer, updatedFlags);
                    break;
                }
            case 13:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int updatedFlags = s0.b_2.y(7);
                    EditorComposables.EditorHint(text, composer, updatedFlags);
                    break;
                }
            // Reached for kind 14 and above and for negative kinds, so an out-of-range kind shows
            // a SectionNote instead of failing.
            default:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int updatedFlags = s0.b_2.y(1);
                    ScreenComposables.SectionNote(text, composer, updatedFlags);
                    break;
                }
        }
        // Cases that end in break reach this return. Every path returns the same kotlin.Unit.INSTANCE value.
        return kotlin.Unit.INSTANCE;
    }

    /**
     * The three-argument form sets the same two fields as the other constructor; its middle int is
     * not stored and does not affect kind.
     */
    public DialogContentLambda(String text, int marker, int kind) {
        this.kind = kind;
        this.text = text;
    }
}
