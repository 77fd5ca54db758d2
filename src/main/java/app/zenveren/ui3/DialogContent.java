package app.zenveren.ui3;

import app.dispatch.CallStrings;
import font.ChatMenuIcons;
import functions.SuspendFunction2;
import app.kit.Color2;
import locale.LocalizedStrings;
import material.AlertPopups;
import material.ChatSettings;
import material.ChatSettingsKey;
import material.ItemLauncher;
import runtime.Composer;
import share.ChatStrings;
import app.work.ChannelFactory;

/**
 * Renders one fixed piece of dialog or menu content, chosen by kind. Kinds 0 to 28 have their own
 * branch. Any other value, negatives included, falls to the default branch.
 */
public final class DialogContent implements SuspendFunction2 {
    // Selects which fixed piece of content this instance renders.
    public final int kind;

    /**
     * kind is not range-checked here. An unknown value renders the default content instead of
     * failing.
     */
    public DialogContent(int i) {
        this.kind = i;
    }

    /**
     * changedArg must be a boxed Integer, otherwise the cast throws. Every branch returns Unit,
     * whether it drew content or skipped the group.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Every branch runs the same skip test. Bit 0 of changed is passed through unchanged, and
        // the second argument is false only when the low two bits are exactly 2. So changed 2
        // gives (0, false), changed 3 gives (1, true) and changed 0 gives (0, true). The group is
        // skipped only when shouldCompose returns false.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                if (!composer.shouldCompose((Integer) changedArg & 1, ((Integer) changedArg & 3) != 2)) {
                    // Skipping and drawing are exclusive: a branch calls either skipGroup or its
                    // content call, never both.
                    composer.skipGroup();
                } else {
                    AlertPopups.text("Anda mendapat PIN acak baru, paling sering sekali dalam 30 hari. Kontak dan riwayat chat tetap utuh, tetapi PIN lama tidak bisa lagi dipakai orang untuk menambahkan Anda.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                }
                return core.Unit.instance;
            case 1:
                Composer composer2 = (Composer) composerArg;
                if (!composer2.shouldCompose((Integer) changedArg & 1, ((Integer) changedArg & 3) != 2)) {
                    composer2.skipGroup();
                } else {
                    // The icon items pass a label, a tint and two trailing ints. These ints vary
                    // from branch to branch, so copy them together with the tint, not from a
                    // neighbouring branch.
                    ItemLauncher.icon(ChatStrings.shareIcon(), "Bagikan", null, Color2.neutral, composer2, 3120, 4);
                }
                return core.Unit.instance;
            case 2:
                Composer composer3 = (Composer) composerArg;
                if (!composer3.shouldCompose((Integer) changedArg & 1, ((Integer) changedArg & 3) != 2)) {
                    composer3.skipGroup();
                } else {
                    // This label also appears in case 27, shown there as plain text rather than as
                    // an icon item.
                    ItemLauncher.icon(AttachmentViews.downloadIcon, "Simpan ke ponsel", null, Color2.neutral, composer3, 3126, 4);
                }
                return core.Unit.instance;
            case 3:
                Composer composer4 = (Composer) composerArg;
                if (!composer4.shouldCompose((Integer) changedArg & 1, ((Integer) changedArg & 3) != 2)) {
                    composer4.skipGroup();
                } else {
                    // Case 10 uses the same icon and label but a different tint and different
                    // trailing ints, so the two branches are not interchangeable.
                    ItemLauncher.icon(ChannelFactory.closeIcon(), "Tutup", null, Color2.neutral, composer4, 3120, 4);
                }
                return core.Unit.instance;
            case 4:
                Composer composer5 = (Composer) composerArg;
                if (!composer5.shouldCompose((Integer) changedArg & 1, ((Integer) changedArg & 3) != 2)) {
                    composer5.skipGroup();
                } else {
                    AlertPopups.text("Hapus semua riwayat", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer5, 6, 0, 262142);
                }
                return core.Unit.instance;
            case 5:
                Composer composer6 = (Composer) composerArg;
                if (!composer6.shouldCompose((Integer) changedArg & 1, ((Integer) changedArg & 3) != 2)) {
                    composer6.skipGroup();
                } else {
                    AlertPopups.text("Hapus semua riwayat panggilan?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer6, 6, 0, 262142);
                }
                return core.Unit.instance;
            case 6:
                Composer composer7 = (Composer) composerArg;
                if (!composer7.shouldCompose((Integer) changedArg & 1, ((Integer) changedArg & 3) != 2)) {
                    composer7.skipGroup();
                } else {
                    AlertPopups.text("Riwayat dihapus dari ponsel ini dan tidak bisa dikembalikan. Chat tidak ikut terhapus.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer7, 6, 0, 262142);
                }
                return core.Unit.instance;
            case 7:
                Composer c = (Composer) composerArg;
                if (!c.shouldCompose((Integer) changedArg & 1, ((Integer) changedArg & 3) != 2)) {
                    c.skipGroup();
                } else {
                    // The delete colour is read from the current ChatSettings on every
                    // composition. The cast fails if that local holds another type. This branch's
                    // last argument differs from the plain-text branches, so keep it paired with
                    // the colour argument.
                    AlertPopups.text("Hapus dari riwayat", null, ((ChatSettings) c.readLocal(ChatSettingsKey.current)).deleteColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c, 6, 0, 262138);
                }
                return core.Unit.instance;
            case 8:
                Composer c2 = (Composer) composerArg;
                // Case 8 emits no content on either path. Its only effect is the skipGroup call
                // when composition is not needed.
                if (!c2.shouldCompose((Integer) changedArg & 1, ((Integer) changedArg & 3) != 2)) {
                    c2.skipGroup();
                }
                return core.Unit.instance;
            case 9:
                Composer c3 = (Composer) composerArg;
                if (!c3.shouldCompose((Integer) changedArg & 1, ((Integer) changedArg & 3) != 2)) {
                    c3.skipGroup();
                } else {
                    AlertPopups.text("Mencari lokasi", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c3, 6, 0, 262142);
                }
                return core.Unit.instance;
            case 10:
                Composer composer8 = (Composer) composerArg;
                if (!composer8.shouldCompose((Integer) changedArg & 1, ((Integer) changedArg & 3) != 2)) {
                    composer8.skipGroup();
                } else {
                    // Uses ButtonStyles.closeTint instead of the neutral colour used by case 3.
                    ItemLauncher.icon(ChannelFactory.closeIcon(), "Tutup", null, ButtonStyles.closeTint, composer8, 48, 4);
                }
                return core.Unit.instance;
            case 11:
                Composer c4 = (Composer) composerArg;
                if (!c4.shouldCompose((Integer) changedArg & 1, ((Integer) changedArg & 3) != 2)) {
                    c4.skipGroup();
                } else {
                    // Passes 0L as the tint, unlike the Color2.neutral branches, and its trailing
                    // ints differ too.
                    ItemLauncher.icon(AttachmentViews.videoIcon, "Panggilan video", null, 0L, c4, 54, 12);
                }
                return core.Unit.instance;
            case 12:
                Composer composer9 = (Composer) composerArg;
                if (!composer9.shouldCompose((Integer) changedArg & 1, ((Integer) changedArg & 3) != 2)) {
                    composer9.skipGroup();
                } else {
                    ItemLauncher.icon(ChannelFactory.closeIcon(), "Batalkan balasan", null, 0L, composer9, 48, 12);
                }
                return core.Unit.instance;
            case 13:
                Composer c5 = (Composer) composerArg;
                if (!c5.shouldCompose((Integer) changedArg & 1, ((Integer) changedArg & 3) != 2)) {
                    c5.skipGroup();
                } else {
                    ItemLauncher.icon(LocalizedStrings.attachIcon(), "Lampirkan", null, 0L, c5, 48, 12);
                }
                return core.Unit.instance;
            case 14:
                Composer c6 = (Composer) composerArg;
                if (!c6.shouldCompose((Integer) changedArg & 1, ((Integer) changedArg & 3) != 2)) {
                    c6.skipGroup();
                } else {
                    AlertPopups.text("Biasanya beberapa detik.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c6, 6, 0, 262142);
                }
                return core.Unit.instance;
            case 15:
                Composer c7 = (Composer) composerArg;
                if (!c7.shouldCompose((Integer) changedArg & 1, ((Integer) changedArg & 3) != 2)) {
                    c7.skipGroup();
                } else {
                    // This is the only text branch that passes ChatMenuIcons.emphasis. Its two
                    // trailing ints differ from the other text branches and must change along with
                    // that argument.
                    AlertPopups.text("Wuzz!", null, 0L, 0L, ChatMenuIcons.emphasis, null, 0L, null, 0L, 0, false, 0, 0, null, c7, 1572870, 0, 262078);
                }
                return core.Unit.instance;
            case 16:
                Composer composer10 = (Composer) composerArg;
                if (!composer10.shouldCompose((Integer) changedArg & 1, ((Integer) changedArg & 3) != 2)) {
                    composer10.skipGroup();
                } else {
                    // Passes null as the label, so this icon item has no text description.
                    ItemLauncher.icon(ChatScreenKt.captionTextStyle, null, null, ButtonStyles.captionTint, composer10, 54, 4);
                }
                return core.Unit.instance;
            case 17:
                Composer c8 = (Composer) composerArg;
                if (!c8.shouldCompose((Integer) changedArg & 1, ((Integer) changedArg & 3) != 2)) {
                    c8.skipGroup();
                } else {
                    AlertPopups.text("Kamera", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c8, 6, 0, 262142);
                }
                return core.Unit.instance;
            case 18:
                Composer c9 = (Composer) composerArg;
                if (!c9.shouldCompose((Integer) changedArg & 1, ((Integer) changedArg & 3) != 2)) {
                    c9.skipGroup();
                } else {
                    AlertPopups.text("Rekam video", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c9, 6, 0, 262142);
                }
                return core.Unit.instance;
            case 19:
                Composer c10 = (Composer) composerArg;
                if (!c10.shouldCompose((Integer) changedArg & 1, ((Integer) changedArg & 3) != 2)) {
                    c10.skipGroup();
                } else {
                    AlertPopups.text("Foto", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c10, 6, 0, 262142);
                }
                return core.Unit.instance;
            case 20:
                Composer c11 = (Composer) composerArg;
                if (!c11.shouldCompose((Integer) changedArg & 1, ((Integer) changedArg & 3) != 2)) {
                    c11.skipGroup();
                } else {
                    AlertPopups.text("Video", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c11, 6, 0, 262142);
                }
                return core.Unit.instance;
            case 21:
                Composer c12 = (Composer) composerArg;
                if (!c12.shouldCompose((Integer) changedArg & 1, ((Integer) changedArg & 3) != 2)) {
                    c12.skipGroup();
                } else {
                    AlertPopups.text("File", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c12, 6, 0, 262142);
                }
                return core.Unit.instance;
            case 22:
                Composer composer11 = (Composer) composerArg;
                if (!composer11.shouldCompose((Integer) changedArg & 1, ((Integer) changedArg & 3) != 2)) {
                    composer11.skipGroup();
                } else {
                    ItemLauncher.icon(CallStrings.callIcon(), "Panggil", null, 0L, composer11, 48, 12);
                }
                return core.Unit.instance;
            case 23:
                Composer c13 = (Composer) composerArg;
                if (!c13.shouldCompose((Integer) changedArg & 1, ((Integer) changedArg & 3) != 2)) {
                    c13.skipGroup();
                } else {
                    AlertPopups.text("Lokasi", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c13, 6, 0, 262142);
                }
                return core.Unit.instance;
            case 24:
                Composer c14 = (Composer) composerArg;
                if (!c14.shouldCompose((Integer) changedArg & 1, ((Integer) changedArg & 3) != 2)) {
                    c14.skipGroup();
                } else {
                    AlertPopups.text("Kirim terjadwal", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c14, 6, 0, 262142);
                }
                return core.Unit.instance;
            case 25:
                Composer c15 = (Composer) composerArg;
                if (!c15.shouldCompose((Integer) changedArg & 1, ((Integer) changedArg & 3) != 2)) {
                    c15.skipGroup();
                } else {
                    AlertPopups.text("Balas", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c15, 6, 0, 262142);
                }
                return core.Unit.instance;
            case 26:
                Composer c16 = (Composer) composerArg;
                if (!c16.shouldCompose((Integer) changedArg & 1, ((Integer) changedArg & 3) != 2)) {
                    c16.skipGroup();
                } else {
                    AlertPopups.text("Teruskan", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c16, 6, 0, 262142);
                }
                return core.Unit.instance;
            case 27:
                Composer c17 = (Composer) composerArg;
                if (!c17.shouldCompose((Integer) changedArg & 1, ((Integer) changedArg & 3) != 2)) {
                    c17.skipGroup();
                } else {
                    AlertPopups.text("Simpan ke ponsel", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c17, 6, 0, 262142);
                }
                return core.Unit.instance;
            case 28:
                Composer c18 = (Composer) composerArg;
                if (!c18.shouldCompose((Integer) changedArg & 1, ((Integer) changedArg & 3) != 2)) {
                    c18.skipGroup();
                } else {
                    AlertPopups.text("Bagikan", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c18, 6, 0, 262142);
                }
                return core.Unit.instance;
            default:
                // Reached for kind 29 and every unlisted value. It mirrors case 7, including the
                // per-composition ChatSettings read, but with a shorter label.
                Composer c19 = (Composer) composerArg;
                if (!c19.shouldCompose((Integer) changedArg & 1, ((Integer) changedArg & 3) != 2)) {
                    c19.skipGroup();
                } else {
                    AlertPopups.text("Hapus", null, ((ChatSettings) c19.readLocal(ChatSettingsKey.current)).deleteColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c19, 6, 0, 262138);
                }
                return core.Unit.instance;
        }
    }
}
