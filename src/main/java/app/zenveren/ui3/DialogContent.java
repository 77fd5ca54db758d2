/*
 * Supplies fixed pieces of Compose UI as a Function2 that takes a Composer and the changed-flags
 * int, which is the shape Compose uses for composable lambda bodies. The int given at construction
 * picks one of thirty branches. Each branch runs the shared skip test and, unless skipped, makes
 * at most one call: either AlertPopups.text with a fixed Indonesian string, or ItemLauncher.icon
 * with an icon and a content description. The selector is the only state kept, and every branch
 * returns Unit.
 */
package app.zenveren.ui3;

import app.dispatch.CallStrings;
import style.ChatMenuIcons;
import app.kit.Color2;
import locale.LocalizedStrings;
import material.AlertPopups;
import material.ChatSettingsKey;
import material.ItemLauncher;
import androidx.compose.runtime.Composer;
import share.ChatStrings;
import app.work.ChannelFactory;

/**
 * Instances differ only by kind, so two instances with the same kind make the same calls.
 */
public final class DialogContent implements kotlin.jvm.functions.Function2 {
    // Selects which fixed piece of content this instance renders.
    public final int kind;

    /**
     * Any int is accepted without checking; values outside 0 to 28, including negatives, reach the
     * default branch at invoke time.
     */
    public DialogContent(int i) {
        this.kind = i;
    }

    /**
     * composerArg must be a Composer and changedArg an Integer, or the casts throw
     * ClassCastException; a null changedArg throws NullPointerException when it is unboxed for the
     * bit test.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Every branch runs the same skip test. Bit 0 of changed is passed through unchanged, and
        // the first argument is false only when the low two bits are exactly 2. So changed 2
        // gives (false, 0), changed 3 gives (true, 1) and changed 0 gives (true, 0). The group is
        // skipped only when shouldExecute returns false.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                if (!composer.shouldExecute(((Integer) changedArg & 3) != 2, (Integer) changedArg & 1)) {
                    // skipToGroupEnd lets the Composer keep what this group emitted last time
                    // instead of running the body again.
                    composer.skipToGroupEnd();
                } else {
                    // Plain text shape: only the string and the composer carry content, every
                    // other parameter is null, zero or false, and the trailing ints are 6, 0 and
                    // 262142. Kinds 4, 5, 6, 9, 14, 17 to 21 and 23 to 28 repeat exactly this
                    // shape with another string.
                    AlertPopups.text("Anda mendapat PIN acak baru, paling sering sekali dalam 30 hari. Kontak dan riwayat chat tetap utuh, tetapi PIN lama tidak bisa lagi dipakai orang untuk menambahkan Anda.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                }
                // Each branch returns on its own, so no case falls through into the next.
                return kotlin.Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) composerArg;
                if (!composer2.shouldExecute(((Integer) changedArg & 3) != 2, (Integer) changedArg & 1)) {
                    composer2.skipToGroupEnd();
                } else {
                    // Icon shape: the icon comes from ChatStrings.shareIcon(), the second argument
                    // is the content description and the tint is Color2.neutral. Kind 2 reads its
                    // icon from a field rather than a call and passes 3126 instead of 3120.
                    ItemLauncher.icon(ChatStrings.shareIcon(), "Bagikan", null, Color2.neutral, composer2, 3120, 4);
                }
                return kotlin.Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) composerArg;
                if (!composer3.shouldExecute(((Integer) changedArg & 3) != 2, (Integer) changedArg & 1)) {
                    composer3.skipToGroupEnd();
                } else {
                    ItemLauncher.icon(AttachmentViews.downloadIcon, "Simpan ke ponsel", null, Color2.neutral, composer3, 3126, 4);
                }
                return kotlin.Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) composerArg;
                if (!composer4.shouldExecute(((Integer) changedArg & 3) != 2, (Integer) changedArg & 1)) {
                    composer4.skipToGroupEnd();
                } else {
                    // Kinds 3 and 10 show the same close icon and description; they differ only in
                    // tint and ints (3120 here, 48 there).
                    ItemLauncher.icon(ChannelFactory.closeIcon(), "Tutup", null, Color2.neutral, composer4, 3120, 4);
                }
                return kotlin.Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) composerArg;
                if (!composer5.shouldExecute(((Integer) changedArg & 3) != 2, (Integer) changedArg & 1)) {
                    composer5.skipToGroupEnd();
                } else {
                    // Kinds 4, 5 and 6 are plain text cases that hold the label, the question and
                    // the explanatory line for clearing history.
                    AlertPopups.text("Hapus semua riwayat", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer5, 6, 0, 262142);
                }
                return kotlin.Unit.INSTANCE;
            case 5:
                Composer composer6 = (Composer) composerArg;
                if (!composer6.shouldExecute(((Integer) changedArg & 3) != 2, (Integer) changedArg & 1)) {
                    composer6.skipToGroupEnd();
                } else {
                    AlertPopups.text("Hapus semua riwayat panggilan?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer6, 6, 0, 262142);
                }
                return kotlin.Unit.INSTANCE;
            case 6:
                Composer composer7 = (Composer) composerArg;
                if (!composer7.shouldExecute(((Integer) changedArg & 3) != 2, (Integer) changedArg & 1)) {
                    composer7.skipToGroupEnd();
                } else {
                    AlertPopups.text("Riwayat dihapus dari ponsel ini dan tidak bisa dikembalikan. Chat tidak ikut terhapus.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer7, 6, 0, 262142);
                }
                return kotlin.Unit.INSTANCE;
            case 7:
                Composer c = (Composer) composerArg;
                if (!c.shouldExecute(((Integer) changedArg & 3) != 2, (Integer) changedArg & 1)) {
                    c.skipToGroupEnd();
                } else {
                    // consume reads the current value of the composition local
                    // ChatSettingsKey.localButtonStyle, which must be a Material3 ColorScheme or
                    // the cast fails. getDestructiveColor turns it into the third argument, and
                    // the final int is 262138 rather than 262142. The default branch uses this
                    // same shape.
                    AlertPopups.text("Hapus dari riwayat", null, material.NamesKt.getDestructiveColor((androidx.compose.material3.ColorScheme) c.consume(ChatSettingsKey.localButtonStyle)), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c, 6, 0, 262138);
                }
                return kotlin.Unit.INSTANCE;
            case 8:
                Composer c2 = (Composer) composerArg;
                if (!c2.shouldExecute(((Integer) changedArg & 3) != 2, (Integer) changedArg & 1)) {
                    c2.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 9:
                Composer c3 = (Composer) composerArg;
                if (!c3.shouldExecute(((Integer) changedArg & 3) != 2, (Integer) changedArg & 1)) {
                    c3.skipToGroupEnd();
                } else {
                    AlertPopups.text("Mencari lokasi", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c3, 6, 0, 262142);
                }
                return kotlin.Unit.INSTANCE;
            case 10:
                Composer composer8 = (Composer) composerArg;
                if (!composer8.shouldExecute(((Integer) changedArg & 3) != 2, (Integer) changedArg & 1)) {
                    composer8.skipToGroupEnd();
                } else {
                    // Unlike kinds 1 to 3, the tint here is ButtonStyles.closeTint, and the ints
                    // are 48 and 4.
                    ItemLauncher.icon(ChannelFactory.closeIcon(), "Tutup", null, ButtonStyles.closeTint, composer8, 48, 4);
                }
                return kotlin.Unit.INSTANCE;
            case 11:
                Composer c4 = (Composer) composerArg;
                if (!c4.shouldExecute(((Integer) changedArg & 3) != 2, (Integer) changedArg & 1)) {
                    c4.skipToGroupEnd();
                } else {
                    // Kinds 11, 12, 13 and 22 pass 0L as the tint and 12 as the last int, where
                    // the other icon cases pass a color constant and 4. Only kind 11 passes 54
                    // instead of 48.
                    ItemLauncher.icon(AttachmentViews.videoIcon, "Panggilan video", null, 0L, c4, 54, 12);
                }
                return kotlin.Unit.INSTANCE;
            case 12:
                Composer composer9 = (Composer) composerArg;
                if (!composer9.shouldExecute(((Integer) changedArg & 3) != 2, (Integer) changedArg & 1)) {
                    composer9.skipToGroupEnd();
                } else {
                    // Reuses the close icon from ChannelFactory with its own content description.
                    ItemLauncher.icon(ChannelFactory.closeIcon(), "Batalkan balasan", null, 0L, composer9, 48, 12);
                }
                return kotlin.Unit.INSTANCE;
            case 13:
                Composer c5 = (Composer) composerArg;
                if (!c5.shouldExecute(((Integer) changedArg & 3) != 2, (Integer) changedArg & 1)) {
                    c5.skipToGroupEnd();
                } else {
                    // Icon sources mix static calls and static fields, and each one is read again
                    // on every run that is not skipped.
                    ItemLauncher.icon(LocalizedStrings.attachIcon(), "Lampirkan", null, 0L, c5, 48, 12);
                }
                return kotlin.Unit.INSTANCE;
            case 14:
                Composer c6 = (Composer) composerArg;
                if (!c6.shouldExecute(((Integer) changedArg & 3) != 2, (Integer) changedArg & 1)) {
                    c6.skipToGroupEnd();
                } else {
                    AlertPopups.text("Biasanya beberapa detik.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c6, 6, 0, 262142);
                }
                return kotlin.Unit.INSTANCE;
            case 15:
                Composer c7 = (Composer) composerArg;
                if (!c7.shouldExecute(((Integer) changedArg & 3) != 2, (Integer) changedArg & 1)) {
                    c7.skipToGroupEnd();
                } else {
                    // Kind 15 is the only text case with a fifth argument, ChatMenuIcons.emphasis,
                    // and its ints are 1572870 and 262078 instead of 6 and 262142.
                    AlertPopups.text("Wuzz!", null, 0L, 0L, ChatMenuIcons.emphasis, null, 0L, null, 0L, 0, false, 0, 0, null, c7, 1572870, 0, 262078);
                }
                return kotlin.Unit.INSTANCE;
            case 16:
                Composer composer10 = (Composer) composerArg;
                if (!composer10.shouldExecute(((Integer) changedArg & 3) != 2, (Integer) changedArg & 1)) {
                    composer10.skipToGroupEnd();
                } else {
                    // Kind 16 passes ChatScreenKt.captionTextStyle as the first argument, null as
                    // the content description, ButtonStyles.captionTint as the tint, and the ints
                    // 54 and 4.
                    ItemLauncher.icon(ChatScreenKt.captionTextStyle, null, null, ButtonStyles.captionTint, composer10, 54, 4);
                }
                return kotlin.Unit.INSTANCE;
            case 17:
                Composer c8 = (Composer) composerArg;
                if (!c8.shouldExecute(((Integer) changedArg & 3) != 2, (Integer) changedArg & 1)) {
                    c8.skipToGroupEnd();
                } else {
                    // Kinds 17 to 21 and 23 to 28 are independent plain text cases, so changing
                    // one label leaves the others untouched.
                    AlertPopups.text("Kamera", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c8, 6, 0, 262142);
                }
                return kotlin.Unit.INSTANCE;
            case 18:
                Composer c9 = (Composer) composerArg;
                if (!c9.shouldExecute(((Integer) changedArg & 3) != 2, (Integer) changedArg & 1)) {
                    c9.skipToGroupEnd();
                } else {
                    AlertPopups.text("Rekam video", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c9, 6, 0, 262142);
                }
                return kotlin.Unit.INSTANCE;
            case 19:
                Composer c10 = (Composer) composerArg;
                if (!c10.shouldExecute(((Integer) changedArg & 3) != 2, (Integer) changedArg & 1)) {
                    c10.skipToGroupEnd();
                } else {
                    AlertPopups.text("Foto", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c10, 6, 0, 262142);
                }
                return kotlin.Unit.INSTANCE;
            case 20:
                Composer c11 = (Composer) composerArg;
                if (!c11.shouldExecute(((Integer) changedArg & 3) != 2, (Integer) changedArg & 1)) {
                    c11.skipToGroupEnd();
                } else {
                    AlertPopups.text("Video", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c11, 6, 0, 262142);
                }
                return kotlin.Unit.INSTANCE;
            case 21:
                Composer c12 = (Composer) composerArg;
                if (!c12.shouldExecute(((Integer) changedArg & 3) != 2, (Integer) changedArg & 1)) {
                    c12.skipToGroupEnd();
                } else {
                    AlertPopups.text("File", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c12, 6, 0, 262142);
                }
                return kotlin.Unit.INSTANCE;
            case 22:
                Composer composer11 = (Composer) composerArg;
                if (!composer11.shouldExecute(((Integer) changedArg & 3) != 2, (Integer) changedArg & 1)) {
                    composer11.skipToGroupEnd();
                } else {
                    // Kind 22 is the only icon case between 17 and 28; its icon comes from
                    // CallStrings.callIcon().
                    ItemLauncher.icon(CallStrings.callIcon(), "Panggil", null, 0L, composer11, 48, 12);
                }
                return kotlin.Unit.INSTANCE;
            case 23:
                Composer c13 = (Composer) composerArg;
                if (!c13.shouldExecute(((Integer) changedArg & 3) != 2, (Integer) changedArg & 1)) {
                    c13.skipToGroupEnd();
                } else {
                    AlertPopups.text("Lokasi", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c13, 6, 0, 262142);
                }
                return kotlin.Unit.INSTANCE;
            case 24:
                Composer c14 = (Composer) composerArg;
                if (!c14.shouldExecute(((Integer) changedArg & 3) != 2, (Integer) changedArg & 1)) {
                    c14.skipToGroupEnd();
                } else {
                    AlertPopups.text("Kirim terjadwal", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c14, 6, 0, 262142);
                }
                return kotlin.Unit.INSTANCE;
            case 25:
                Composer c15 = (Composer) composerArg;
                if (!c15.shouldExecute(((Integer) changedArg & 3) != 2, (Integer) changedArg & 1)) {
                    c15.skipToGroupEnd();
                } else {
                    AlertPopups.text("Balas", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c15, 6, 0, 262142);
                }
                return kotlin.Unit.INSTANCE;
            case 26:
                Composer c16 = (Composer) composerArg;
                if (!c16.shouldExecute(((Integer) changedArg & 3) != 2, (Integer) changedArg & 1)) {
                    c16.skipToGroupEnd();
                } else {
                    AlertPopups.text("Teruskan", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c16, 6, 0, 262142);
                }
                return kotlin.Unit.INSTANCE;
            case 27:
                Composer c17 = (Composer) composerArg;
                if (!c17.shouldExecute(((Integer) changedArg & 3) != 2, (Integer) changedArg & 1)) {
                    c17.skipToGroupEnd();
                } else {
                    AlertPopups.text("Simpan ke ponsel", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c17, 6, 0, 262142);
                }
                return kotlin.Unit.INSTANCE;
            case 28:
                Composer c18 = (Composer) composerArg;
                if (!c18.shouldExecute(((Integer) changedArg & 3) != 2, (Integer) changedArg & 1)) {
                    c18.skipToGroupEnd();
                } else {
                    AlertPopups.text("Bagikan", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c18, 6, 0, 262142);
                }
                return kotlin.Unit.INSTANCE;
            // Reached by every kind not listed above, including 29, any larger value and any
            // negative value.
            default:
                Composer c19 = (Composer) composerArg;
                if (!c19.shouldExecute(((Integer) changedArg & 3) != 2, (Integer) changedArg & 1)) {
                    c19.skipToGroupEnd();
                } else {
                    // Same destructive-color shape as kind 7, with a shorter label.
                    AlertPopups.text("Hapus", null, material.NamesKt.getDestructiveColor((androidx.compose.material3.ColorScheme) c19.consume(ChatSettingsKey.localButtonStyle)), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c19, 6, 0, 262138);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
