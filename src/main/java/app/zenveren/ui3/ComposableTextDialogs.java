/*
 * Produces one of nineteen branches of fixed dialog and menu content as a two-argument composable
 * function, with the branch picked by variant at construction. Invoke casts its first argument to
 * the Composer and its second to the Integer change flags. Each branch first asks the composer
 * whether it must run and otherwise skips to the end of the group. All but variant 14 then make
 * one call, either to p0.f4_2.b with a text or to p0.f1_2.b with a value and a label. No branch
 * reads any state besides variant, so a given instance emits the same content on every call.
 */
package app.zenveren.ui3;

public final class ComposableTextDialogs implements kotlin.jvm.functions.Function2 {

    /**
     * Set once in the constructor. Values 0 to 17 each select their own branch; every other value,
     * 18 or negative alike, falls to the default branch.
     */
    public final int variant;

    public ComposableTextDialogs(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                // The composer gets two facts from the change flags: whether their low two bits
                // differ from 2, and bit 0. E.g. flags 2 give (false, 0), and the composer may
                // answer false, so the group is skipped; flags 1 give (true, 1), and the text is
                // emitted. Every branch below repeats this same test.
                if (!composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    composer.skipToGroupEnd();
                } else {
                    p0.f1_2.b(b7.u_2.D(), "Tanpa pratinjau", null, 0L, composer, 48, 12);
                }
                return kotlin.Unit.INSTANCE;
            // Variant 1 is a question asking whether to turn on the find-friends feature.
            case 1:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                if (!composer2.shouldExecute((intValue2 & 3) != 2, intValue2 & 1)) {
                    composer2.skipToGroupEnd();
                } else {
                    p0.f4_2.b("Aktifkan Temukan teman?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer2, 6, 0, 262142);
                }
                return kotlin.Unit.INSTANCE;
            // Variant 2 explains that while the Find screen is open, others who open it within the
            // chosen radius can see the user's name, PIN and approximate distance, that location
            // is rounded to about 200 m, and that the feature can be switched off in Settings.
            // Like variant 13 and the default branch, which also pass long paragraphs, it passes 0
            // instead of 6 in the slot after the composer.
            case 2:
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) obj;
                int intValue3 = ((Integer) obj2).intValue();
                if (!composer3.shouldExecute((intValue3 & 3) != 2, intValue3 & 1)) {
                    composer3.skipToGroupEnd();
                } else {
                    p0.f4_2.b("Selama layar Temukan terbuka, orang lain yang juga membukanya dalam radius pilihan bisa melihat nama, PIN, dan perkiraan jarak Anda. Lokasi dibulatkan sekitar 200 m dan tidak pernah ditunjukkan ke orang lain. Bisa dimatikan lagi di Pengaturan.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer3, 0, 0, 262142);
                }
                return kotlin.Unit.INSTANCE;
            // Variant 3 is the label for the user's own name.
            case 3:
                androidx.compose.runtime.Composer composer4 = (androidx.compose.runtime.Composer) obj;
                int intValue4 = ((Integer) obj2).intValue();
                if (!composer4.shouldExecute((intValue4 & 3) != 2, intValue4 & 1)) {
                    composer4.skipToGroupEnd();
                } else {
                    p0.f4_2.b("Nama Anda", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer4, 6, 0, 262142);
                }
                return kotlin.Unit.INSTANCE;
            // Variant 4 is the bare label PIN.
            case 4:
                androidx.compose.runtime.Composer composer5 = (androidx.compose.runtime.Composer) obj;
                int intValue5 = ((Integer) obj2).intValue();
                if (!composer5.shouldExecute((intValue5 & 3) != 2, intValue5 & 1)) {
                    composer5.skipToGroupEnd();
                } else {
                    p0.f4_2.b("PIN", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer5, 6, 0, 262142);
                }
                return kotlin.Unit.INSTANCE;
            // Variant 5 emits its literal string exactly as written; nothing here computes or
            // formats it.
            case 5:
                androidx.compose.runtime.Composer composer6 = (androidx.compose.runtime.Composer) obj;
                int intValue6 = ((Integer) obj2).intValue();
                if (!composer6.shouldExecute((intValue6 & 3) != 2, intValue6 & 1)) {
                    composer6.skipToGroupEnd();
                } else {
                    p0.f4_2.b("2B4F9A1C", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer6, 6, 0, 262142);
                }
                return kotlin.Unit.INSTANCE;
            // Variant 6 labels a recovery code made of 30 digits.
            case 6:
                androidx.compose.runtime.Composer composer7 = (androidx.compose.runtime.Composer) obj;
                int intValue7 = ((Integer) obj2).intValue();
                if (!composer7.shouldExecute((intValue7 & 3) != 2, intValue7 & 1)) {
                    composer7.skipToGroupEnd();
                } else {
                    p0.f4_2.b("Kode pemulihan, 30 angka", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer7, 6, 0, 262142);
                }
                return kotlin.Unit.INSTANCE;
            // Variant 7 passes the value from b7.u_2.D() with a cancel label. It uses the same
            // p0.f1_2.b shape as variants 9 and 10, with l1.s_2.c in place of the 0L that variant
            // 0 passes.
            case 7:
                androidx.compose.runtime.Composer composer8 = (androidx.compose.runtime.Composer) obj;
                int intValue8 = ((Integer) obj2).intValue();
                if (!composer8.shouldExecute((intValue8 & 3) != 2, intValue8 & 1)) {
                    composer8.skipToGroupEnd();
                } else {
                    p0.f1_2.b(b7.u_2.D(), "Batal", null, l1.s_2.c, composer8, 3120, 4);
                }
                return kotlin.Unit.INSTANCE;
            // Variant 8 is the text inviting the user to write here.
            case 8:
                androidx.compose.runtime.Composer composer9 = (androidx.compose.runtime.Composer) obj;
                int intValue9 = ((Integer) obj2).intValue();
                if (!composer9.shouldExecute((intValue9 & 3) != 2, intValue9 & 1)) {
                    composer9.skipToGroupEnd();
                } else {
                    p0.f4_2.b("Tulis di sini", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer9, 6, 0, 262142);
                }
                return kotlin.Unit.INSTANCE;
            // Variant 9 pairs the value from tc.a_2.D() with a share-photo label.
            case 9:
                androidx.compose.runtime.Composer composer10 = (androidx.compose.runtime.Composer) obj;
                int intValue10 = ((Integer) obj2).intValue();
                if (!composer10.shouldExecute((intValue10 & 3) != 2, intValue10 & 1)) {
                    composer10.skipToGroupEnd();
                } else {
                    p0.f1_2.b(tc.a_2.D(), "Bagikan foto", null, l1.s_2.c, composer10, 3120, 4);
                }
                return kotlin.Unit.INSTANCE;
            // Variant 10 pairs AttachmentViews.downloadIcon with a label for saving the photo to
            // the phone. It passes 3126 where variants 7 and 9 pass 3120.
            case 10:
                androidx.compose.runtime.Composer composer11 = (androidx.compose.runtime.Composer) obj;
                int intValue11 = ((Integer) obj2).intValue();
                if (!composer11.shouldExecute((intValue11 & 3) != 2, intValue11 & 1)) {
                    composer11.skipToGroupEnd();
                } else {
                    p0.f1_2.b(AttachmentViews.downloadIcon, "Simpan foto ke ponsel", null, l1.s_2.c, composer11, 3126, 4);
                }
                return kotlin.Unit.INSTANCE;
            // Variant 11 labels a contact name.
            case 11:
                androidx.compose.runtime.Composer composer12 = (androidx.compose.runtime.Composer) obj;
                int intValue12 = ((Integer) obj2).intValue();
                if (!composer12.shouldExecute((intValue12 & 3) != 2, intValue12 & 1)) {
                    composer12.skipToGroupEnd();
                } else {
                    p0.f4_2.b("Nama kontak", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer12, 6, 0, 262142);
                }
                return kotlin.Unit.INSTANCE;
            // Variant 12 asks whether to save to the phone.
            case 12:
                androidx.compose.runtime.Composer composer13 = (androidx.compose.runtime.Composer) obj;
                int intValue13 = ((Integer) obj2).intValue();
                if (!composer13.shouldExecute((intValue13 & 3) != 2, intValue13 & 1)) {
                    composer13.skipToGroupEnd();
                } else {
                    p0.f4_2.b("Simpan ke ponsel?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer13, 6, 0, 262142);
                }
                return kotlin.Unit.INSTANCE;
            // Variant 13 warns that a copy saved to the gallery or downloads loses the app's
            // protection, can be seen by other apps, cloud backups and anyone holding the phone,
            // and is not removed when the message is deleted or when the emergency PIN is used.
            case 13:
                androidx.compose.runtime.Composer composer14 = (androidx.compose.runtime.Composer) obj;
                int intValue14 = ((Integer) obj2).intValue();
                if (!composer14.shouldExecute((intValue14 & 3) != 2, intValue14 & 1)) {
                    composer14.skipToGroupEnd();
                } else {
                    p0.f4_2.b("Salinan yang disimpan di Galeri atau Unduhan tidak lagi dilindungi Obrolin. Aplikasi lain, cadangan awan seperti Google Foto, dan siapa pun yang memegang ponsel ini bisa melihatnya. Salinan itu juga tidak ikut terhapus saat pesan dihapus atau saat PIN darurat dipakai.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer14, 0, 0, 262142);
                }
                return kotlin.Unit.INSTANCE;
            // Variant 14 makes no call after the check, so it contributes empty content.
            case 14:
                androidx.compose.runtime.Composer composer15 = (androidx.compose.runtime.Composer) obj;
                int intValue15 = ((Integer) obj2).intValue();
                if (!composer15.shouldExecute((intValue15 & 3) != 2, intValue15 & 1)) {
                    composer15.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            // Variant 15 labels sending at a scheduled time.
            case 15:
                androidx.compose.runtime.Composer composer16 = (androidx.compose.runtime.Composer) obj;
                int intValue16 = ((Integer) obj2).intValue();
                if (!composer16.shouldExecute((intValue16 & 3) != 2, intValue16 & 1)) {
                    composer16.skipToGroupEnd();
                } else {
                    p0.f4_2.b("Kirim terjadwal", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer16, 6, 0, 262142);
                }
                return kotlin.Unit.INSTANCE;
            // Variant 16 labels a scheduled message.
            case 16:
                androidx.compose.runtime.Composer composer17 = (androidx.compose.runtime.Composer) obj;
                int intValue17 = ((Integer) obj2).intValue();
                if (!composer17.shouldExecute((intValue17 & 3) != 2, intValue17 & 1)) {
                    composer17.skipToGroupEnd();
                } else {
                    p0.f4_2.b("Pesan terjadwal", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer17, 6, 0, 262142);
                }
                return kotlin.Unit.INSTANCE;
            // Variant 17 asks whether to connect to a browser.
            case 17:
                androidx.compose.runtime.Composer composer18 = (androidx.compose.runtime.Composer) obj;
                int intValue18 = ((Integer) obj2).intValue();
                if (!composer18.shouldExecute((intValue18 & 3) != 2, intValue18 & 1)) {
                    composer18.skipToGroupEnd();
                } else {
                    p0.f4_2.b("Sambungkan ke browser?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer18, 6, 0, 262142);
                }
                return kotlin.Unit.INSTANCE;
            // The default branch warns that the browser can read and send chats on the user's
            // behalf while connected, and tells the user to continue only if they opened the web
            // page on this computer themselves rather than from a link someone sent.
            default:
                androidx.compose.runtime.Composer composer19 = (androidx.compose.runtime.Composer) obj;
                int intValue19 = ((Integer) obj2).intValue();
                if (!composer19.shouldExecute((intValue19 & 3) != 2, intValue19 & 1)) {
                    composer19.skipToGroupEnd();
                } else {
                    p0.f4_2.b("Browser ini akan bisa membaca dan mengirim chat atas nama Anda selama tersambung. Lanjutkan hanya kalau Anda sendiri yang membuka web.obrolin.example di komputer ini, bukan dari tautan kiriman orang lain.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer19, 0, 0, 262142);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
