package app.zenveren.ui3;

/**
 * Holds many fixed dialog texts in one class. The variant picks which text is shown, and any value
 * outside 0 to 17 shows the last warning text.
 */
public final class ComposableTextDialogs implements rc.e_2 {

    public final int variant;

    public ComposableTextDialogs(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                s0.r_2 composer = (s0.r_2) obj;
                int intValue = ((Integer) obj2).intValue();
                // Every case repeats this guard on the two low bits of the int argument. It calls
                // U instead of emitting content when R returns false, and only the emitted content
                // differs between cases.
                if (!composer.R(intValue & 1, (intValue & 3) != 2)) {
                    composer.U();
                } else {
                    p0.f1_2.b(b7.u_2.D(), "Tanpa pratinjau", null, 0L, composer, 48, 12);
                }
                return dc.z_2.a;
            case 1:
                s0.r_2 composer2 = (s0.r_2) obj;
                int intValue2 = ((Integer) obj2).intValue();
                if (!composer2.R(intValue2 & 1, (intValue2 & 3) != 2)) {
                    composer2.U();
                } else {
                    p0.f4_2.b("Aktifkan Temukan teman?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer2, 6, 0, 262142);
                }
                return dc.z_2.a;
            case 2:
                s0.r_2 composer3 = (s0.r_2) obj;
                int intValue3 = ((Integer) obj2).intValue();
                if (!composer3.R(intValue3 & 1, (intValue3 & 3) != 2)) {
                    composer3.U();
                } else {
                    // This text promises a location rounding of about 200 m. If that distance
                    // changes, the wording has to change with it.
                    p0.f4_2.b("Selama layar Temukan terbuka, orang lain yang juga membukanya dalam radius pilihan bisa melihat nama, PIN, dan perkiraan jarak Anda. Lokasi dibulatkan sekitar 200 m dan tidak pernah ditunjukkan ke orang lain. Bisa dimatikan lagi di Pengaturan.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer3, 0, 0, 262142);
                }
                return dc.z_2.a;
            case 3:
                s0.r_2 composer4 = (s0.r_2) obj;
                int intValue4 = ((Integer) obj2).intValue();
                if (!composer4.R(intValue4 & 1, (intValue4 & 3) != 2)) {
                    composer4.U();
                } else {
                    p0.f4_2.b("Nama Anda", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer4, 6, 0, 262142);
                }
                return dc.z_2.a;
            case 4:
                s0.r_2 composer5 = (s0.r_2) obj;
                int intValue5 = ((Integer) obj2).intValue();
                if (!composer5.R(intValue5 & 1, (intValue5 & 3) != 2)) {
                    composer5.U();
                } else {
                    p0.f4_2.b("PIN", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer5, 6, 0, 262142);
                }
                return dc.z_2.a;
            case 5:
                s0.r_2 composer6 = (s0.r_2) obj;
                int intValue6 = ((Integer) obj2).intValue();
                if (!composer6.R(intValue6 & 1, (intValue6 & 3) != 2)) {
                    composer6.U();
                } else {
                    // Fixed literal that is not read from any state, so every render shows the
                    // same text.
                    p0.f4_2.b("2B4F9A1C", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer6, 6, 0, 262142);
                }
                return dc.z_2.a;
            case 6:
                s0.r_2 composer7 = (s0.r_2) obj;
                int intValue7 = ((Integer) obj2).intValue();
                if (!composer7.R(intValue7 & 1, (intValue7 & 3) != 2)) {
                    composer7.U();
                } else {
                    // The label names a 30-digit length. It is text only and enforces nothing
                    // here.
                    p0.f4_2.b("Kode pemulihan, 30 angka", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer7, 6, 0, 262142);
                }
                return dc.z_2.a;
            case 7:
                s0.r_2 composer8 = (s0.r_2) obj;
                int intValue8 = ((Integer) obj2).intValue();
                if (!composer8.R(intValue8 & 1, (intValue8 & 3) != 2)) {
                    composer8.U();
                } else {
                    // Icon and label use the same colour argument as the other icon cases, 9 and
                    // 10.
                    p0.f1_2.b(b7.u_2.D(), "Batal", null, l1.s_2.c, composer8, 3120, 4);
                }
                return dc.z_2.a;
            case 8:
                s0.r_2 composer9 = (s0.r_2) obj;
                int intValue9 = ((Integer) obj2).intValue();
                if (!composer9.R(intValue9 & 1, (intValue9 & 3) != 2)) {
                    composer9.U();
                } else {
                    p0.f4_2.b("Tulis di sini", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer9, 6, 0, 262142);
                }
                return dc.z_2.a;
            case 9:
                s0.r_2 composer10 = (s0.r_2) obj;
                int intValue10 = ((Integer) obj2).intValue();
                if (!composer10.R(intValue10 & 1, (intValue10 & 3) != 2)) {
                    composer10.U();
                } else {
                    p0.f1_2.b(tc.a_2.D(), "Bagikan foto", null, l1.s_2.c, composer10, 3120, 4);
                }
                return dc.z_2.a;
            case 10:
                s0.r_2 composer11 = (s0.r_2) obj;
                int intValue11 = ((Integer) obj2).intValue();
                if (!composer11.R(intValue11 & 1, (intValue11 & 3) != 2)) {
                    composer11.U();
                } else {
                    p0.f1_2.b(AttachmentViews.downloadIcon, "Simpan foto ke ponsel", null, l1.s_2.c, composer11, 3126, 4);
                }
                return dc.z_2.a;
            case 11:
                s0.r_2 composer12 = (s0.r_2) obj;
                int intValue12 = ((Integer) obj2).intValue();
                if (!composer12.R(intValue12 & 1, (intValue12 & 3) != 2)) {
                    composer12.U();
                } else {
                    p0.f4_2.b("Nama kontak", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer12, 6, 0, 262142);
                }
                return dc.z_2.a;
            case 12:
                s0.r_2 composer13 = (s0.r_2) obj;
                int intValue13 = ((Integer) obj2).intValue();
                if (!composer13.R(intValue13 & 1, (intValue13 & 3) != 2)) {
                    composer13.U();
                } else {
                    p0.f4_2.b("Simpan ke ponsel?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer13, 6, 0, 262142);
                }
                return dc.z_2.a;
            case 13:
                s0.r_2 composer14 = (s0.r_2) obj;
                int intValue14 = ((Integer) obj2).intValue();
                if (!composer14.R(intValue14 & 1, (intValue14 & 3) != 2)) {
                    composer14.U();
                } else {
                    // This warning describes what happens to exported copies. Keep it accurate if
                    // export or deletion behaviour changes.
                    p0.f4_2.b("Salinan yang disimpan di Galeri atau Unduhan tidak lagi dilindungi Obrolin. Aplikasi lain, cadangan awan seperti Google Foto, dan siapa pun yang memegang ponsel ini bisa melihatnya. Salinan itu juga tidak ikut terhapus saat pesan dihapus atau saat PIN darurat dipakai.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer14, 0, 0, 262142);
                }
                return dc.z_2.a;
            case 14:
                s0.r_2 composer15 = (s0.r_2) obj;
                int intValue15 = ((Integer) obj2).intValue();
                if (!composer15.R(intValue15 & 1, (intValue15 & 3) != 2)) {
                    // Case 14 runs the guard but draws nothing in either branch, so this slot
                    // renders empty.
                    composer15.U();
                }
                return dc.z_2.a;
            case 15:
                s0.r_2 composer16 = (s0.r_2) obj;
                int intValue16 = ((Integer) obj2).intValue();
                if (!composer16.R(intValue16 & 1, (intValue16 & 3) != 2)) {
                    composer16.U();
                } else {
                    p0.f4_2.b("Kirim terjadwal", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer16, 6, 0, 262142);
                }
                return dc.z_2.a;
            case 16:
                s0.r_2 composer17 = (s0.r_2) obj;
                int intValue17 = ((Integer) obj2).intValue();
                if (!composer17.R(intValue17 & 1, (intValue17 & 3) != 2)) {
                    composer17.U();
                } else {
                    p0.f4_2.b("Pesan terjadwal", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer17, 6, 0, 262142);
                }
                return dc.z_2.a;
            case 17:
                s0.r_2 composer18 = (s0.r_2) obj;
                int intValue18 = ((Integer) obj2).intValue();
                if (!composer18.R(intValue18 & 1, (intValue18 & 3) != 2)) {
                    composer18.U();
                } else {
                    p0.f4_2.b("Sambungkan ke browser?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer18, 6, 0, 262142);
                }
                return dc.z_2.a;
            // The default branch catches every variant above 17 as well as 18. A new case added
            // after 17 must be placed before it.
            default:
                s0.r_2 composer19 = (s0.r_2) obj;
                int intValue19 = ((Integer) obj2).intValue();
                if (!composer19.R(intValue19 & 1, (intValue19 & 3) != 2)) {
                    composer19.U();
                } else {
                    p0.f4_2.b("Browser ini akan bisa membaca dan mengirim chat atas nama Anda selama tersambung. Lanjutkan hanya kalau Anda sendiri yang membuka web.obrolin.example di komputer ini, bukan dari tautan kiriman orang lain.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer19, 0, 0, 262142);
                }
                return dc.z_2.a;
        }
    }
}
