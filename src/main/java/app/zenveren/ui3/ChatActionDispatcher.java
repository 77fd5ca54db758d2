package app.zenveren.ui3;

/**
 * Each instance draws one fixed text or icon picked by variant, and draws it the same way on every
 * call. Cases 9, 24 and 26 show the same "Nama" text as default. Any unlisted variant also lands
 * in default, including negatives and 29 and above.
 */
public final class ChatActionDispatcher implements rc.e_2 {
    public final int variant;

    /**
     * variant is only set here, so an instance can never switch to another case.
     */
    public ChatActionDispatcher(int i) {
        this.variant = i;
    }

    @Override // rc.e_2
    public final Object invoke(Object obj, Object obj2) {
        dc.z_2 unit = dc.z_2.a;
        switch (this.variant) {
            case 0:
                s0.r_2 composer = (s0.r_2) obj;
                // Every case gates on the same two values taken from obj2: its lowest bit, and
                // whether its low two bits are exactly 2. For obj2 = 0 the call gets 0 and true.
                // For 2 it gets 0 and false. For 3 it gets 1 and true. When the call returns
                // false, only U is called and nothing is drawn.
                if (composer.R(((Integer) obj2) & 1, (((Integer) obj2) & 3) != 2)) {
                    // The text cases differ only in the string and, in a few places, the third and
                    // last arguments. Copy an existing case when adding one.
                    p0.f4_2.b("Kirim lokasi Anda sekarang?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.U();
                    break;
                }
            case 1:
                s0.r_2 composer2 = (s0.r_2) obj;
                if (composer2.R(((Integer) obj2) & 1, (((Integer) obj2) & 3) != 2)) {
                    p0.f1_2.b(IconCatalog.videoCallIcon, "Panggilan video grup", null, 0L, composer2, 54, 12);
                    break;
                } else {
                    composer2.U();
                    break;
                }
            case 2:
                s0.r_2 composer3 = (s0.r_2) obj;
                if (composer3.R(((Integer) obj2) & 1, (((Integer) obj2) & 3) != 2)) {
                    p0.f1_2.b(a7.g0_2.p(), "Panggilan suara grup", null, 0L, composer3, 48, 12);
                    break;
                } else {
                    composer3.U();
                    break;
                }
            case 3:
                s0.r_2 composer4 = (s0.r_2) obj;
                if (composer4.R(((Integer) obj2) & 1, (((Integer) obj2) & 3) != 2)) {
                    p0.f1_2.b(f4.c_2.w(), "Menu chat", null, 0L, composer4, 48, 12);
                    break;
                } else {
                    composer4.U();
                    break;
                }
            case 4:
                s0.r_2 composer5 = (s0.r_2) obj;
                if (composer5.R(((Integer) obj2) & 1, (((Integer) obj2) & 3) != 2)) {
                    p0.f4_2.b("Laporkan", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer5, 6, 0, 262142);
                    break;
                } else {
                    composer5.U();
                    break;
                }
            case 5:
                s0.r_2 composer6 = (s0.r_2) obj;
                if (composer6.R(((Integer) obj2) & 1, (((Integer) obj2) & 3) != 2)) {
                    p0.f4_2.b("Blokir", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer6, 6, 0, 262142);
                    break;
                } else {
                    composer6.U();
                    break;
                }
            case 6:
                s0.r_2 composer7 = (s0.r_2) obj;
                if (composer7.R(((Integer) obj2) & 1, (((Integer) obj2) & 3) != 2)) {
                    // Only this case and case 13 pass a non-zero third argument, read from
                    // composer7.j(p0.q0_2.a).w. Only these two pass 262138 as the last argument.
                    // That is 262142 with the 4 bit cleared (262142 - 4 = 262138). Change the
                    // third argument and the last argument together.
                    p0.f4_2.b("Hapus kontak", null, ((p0.o0_2) composer7.j(p0.q0_2.a)).w, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer7, 6, 0, 262138);
                    break;
                } else {
                    composer7.U();
                    break;
                }
            case 7:
                s0.r_2 composer8 = (s0.r_2) obj;
                if (composer8.R(((Integer) obj2) & 1, (((Integer) obj2) & 3) != 2)) {
                    p0.f4_2.b("Hapus seluruh chat", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer8, 6, 0, 262142);
                    break;
                } else {
                    composer8.U();
                    break;
                }
            case 8:
                s0.r_2 composer9 = (s0.r_2) obj;
                if (composer9.R(((Integer) obj2) & 1, (((Integer) obj2) & 3) != 2)) {
                    p0.f4_2.b("Undang kontak", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer9, 6, 0, 262142);
                    break;
                } else {
                    composer9.U();
                    break;
                }
            case 9:
                s0.r_2 composer10 = (s0.r_2) obj;
                if (composer10.R(((Integer) obj2) & 1, (((Integer) obj2) & 3) != 2)) {
                    p0.f4_2.b("Nama", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer10, 6, 0, 262142);
                    break;
                } else {
                    composer10.U();
                    break;
                }
            case 10:
                s0.r_2 composer11 = (s0.r_2) obj;
                if (composer11.R(((Integer) obj2) & 1, (((Integer) obj2) & 3) != 2)) {
                    p0.f4_2.b("PIN", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer11, 6, 0, 262142);
                    break;
                } else {
                    composer11.U();
                    break;
                }
            case 11:
                s0.r_2 composer12 = (s0.r_2) obj;
                if (composer12.R(((Integer) obj2) & 1, (((Integer) obj2) & 3) != 2)) {
                    p0.f4_2.b("2B4F9A1C", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer12, 6, 0, 262142);
                    break;
                } else {
                    composer12.U();
                    break;
                }
            case 12:
                s0.r_2 composer13 = (s0.r_2) obj;
                if (composer13.R(((Integer) obj2) & 1, (((Integer) obj2) & 3) != 2)) {
                    p0.f4_2.b("Semua pesan dan file di chat ini dihapus dari ponsel ini, dan tidak bisa dikembalikan. Lawan bicara tetap punya salinannya. Kontak atau grupnya tidak ikut terhapus.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer13, 6, 0, 262142);
                    break;
                } else {
                    composer13.U();
                    break;
                }
            case 13:
                s0.r_2 composer14 = (s0.r_2) obj;
                if (composer14.R(((Integer) obj2) & 1, (((Integer) obj2) & 3) != 2)) {
                    // Same pairing as case 6: the third argument comes from
                    // composer14.j(p0.q0_2.a).w, and the last argument is 262138 instead of
                    // 262142.
                    p0.f4_2.b("Hapus chat", null, ((p0.o0_2) composer14.j(p0.q0_2.a)).w, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer14, 6, 0, 262138);
                    break;
                } else {
                    composer14.U();
                    break;
                }
            case 14:
                s0.r_2 composer15 = (s0.r_2) obj;
                if (composer15.R(((Integer) obj2) & 1, (((Integer) obj2) & 3) != 2)) {
                    // build the back-arrow icon once and cache it
                    r1.f_2 imageVector = f9.a_2.h;
                    // The icon is built only while the shared field f9.a_2.h is null. After the
                    // first build, every instance and every later call reuse that one object.
                    // Editing the path below has no effect in a process where the field is already
                    // set.
                    if (imageVector == null) {
                        // Width, height and both viewport sizes are 24. The path numbers below are
                        // in that 24 by 24 unit space, and every absolute point used (20, 11),
                        // (12, 4), (7.83, 13) lies inside it.
                        r1.e_2 vectorBuilder = new r1.e_2("AutoMirrored.Filled.ArrowBack", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, true, 96);
                        int i = r1.h0_2.a;
                        l1.o0_2 solidBrush2 = new l1.o0_2(l1.s_2.b);
                        c8.k1_2 pathBuilder = new c8.k1_2(2);
                        pathBuilder.l(20.0f, 11.0f);
                        pathBuilder.h(7.83f);
                        pathBuilder.k(5.59f, -5.59f);
                        pathBuilder.j(12.0f, 4.0f);
                        pathBuilder.k(-8.0f, 8.0f);
                        pathBuilder.k(8.0f, 8.0f);
                        pathBuilder.k(1.41f, -1.41f);
                        pathBuilder.j(7.83f, 13.0f);
                        pathBuilder.h(20.0f);
                        pathBuilder.p(-2.0f);
                        pathBuilder.e();
                        r1.e_2.a(vectorBuilder, pathBuilder.a, 0, solidBrush2, null, 1.0f, 0, 2, 14336);
                        imageVector = vectorBuilder.b();
                        // The field is assigned only after b() has returned, so it never holds a
                        // half-built builder.
                        f9.a_2.h = imageVector;
                    }
                    // Passes 48 in the same position as cases 2 and 3, which also take their icon
                    // from a value computed at call time.
                    p0.f1_2.b(imageVector, "Kembali", null, 0L, composer15, 48, 12);
                    break;
                } else {
                    composer15.U();
                    break;
                }
            case 15:
                s0.r_2 composer16 = (s0.r_2) obj;
                if (composer16.R(((Integer) obj2) & 1, (((Integer) obj2) & 3) != 2)) {
                    p0.f4_2.b("Keterangan (opsional)", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer16, 6, 0, 262142);
                    break;
                } else {
                    composer16.U();
                    break;
                }
            case 16:
                s0.r_2 composer17 = (s0.r_2) obj;
                if (composer17.R(((Integer) obj2) & 1, (((Integer) obj2) & 3) != 2)) {
                    p0.f4_2.b("Teruskan ke", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer17, 6, 0, 262142);
                    break;
                } else {
                    composer17.U();
                    break;
                }
            case 17:
                s0.r_2 composer18 = (s0.r_2) obj;
                if (composer18.R(((Integer) obj2) & 1, (((Integer) obj2) & 3) != 2)) {
                    p0.f4_2.b("Cari", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer18, 6, 0, 262142);
                    break;
                } else {
                    composer18.U();
                    break;
                }
            case 18:
                s0.r_2 composer19 = (s0.r_2) obj;
                if (composer19.R(((Integer) obj2) & 1, (((Integer) obj2) & 3) != 2)) {
                    p0.f4_2.b("Nama grup", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer19, 6, 0, 262142);
                    break;
                } else {
                    composer19.U();
                    break;
                }
            case 19:
                s0.r_2 composer20 = (s0.r_2) obj;
                if (composer20.R(((Integer) obj2) & 1, (((Integer) obj2) & 3) != 2)) {
                    p0.f4_2.b("Status pesan", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer20, 6, 0, 262142);
                    break;
                } else {
                    composer20.U();
                    break;
                }
            case 20:
                s0.r_2 composer21 = (s0.r_2) obj;
                if (composer21.R(((Integer) obj2) & 1, (((Integer) obj2) & 3) != 2)) {
                    p0.f4_2.b("Keluar dari grup?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer21, 6, 0, 262142);
                    break;
                } else {
                    composer21.U();
                    break;
                }
            case 21:
                s0.r_2 composer22 = (s0.r_2) obj;
                if (composer22.R(((Integer) obj2) & 1, (((Integer) obj2) & 3) != 2)) {
                    p0.f4_2.b("Anda tidak akan menerima pesan baru. Riwayat tetap tersimpan di ponsel Anda.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer22, 6, 0, 262142);
                    break;
                } else {
                    composer22.U();
                    break;
                }
            case 22:
                s0.r_2 composer23 = (s0.r_2) obj;
                if (composer23.R(((Integer) obj2) & 1, (((Integer) obj2) & 3) != 2)) {
                    p0.f4_2.b("Semua anggota otomatis keluar dan tidak bisa lagi berkirim pesan di grup ini. Riwayat chat tetap tersimpan di ponsel masing-masing. Tidak bisa dibatalkan.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer23, 0, 0, 262142);
                    break;
                } else {
                    composer23.U();
                    break;
                }
            case 23:
                s0.r_2 composer24 = (s0.r_2) obj;
                if (composer24.R(((Integer) obj2) & 1, (((Integer) obj2) & 3) != 2)) {
                    p0.f4_2.b("Undang anggota", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer24, 6, 0, 262142);
                    break;
                } else {
                    composer24.U();
                    break;
                }
            case 24:
                s0.r_2 composer25 = (s0.r_2) obj;
                if (composer25.R(((Integer) obj2) & 1, (((Integer) obj2) & 3) != 2)) {
                    p0.f4_2.b("Nama", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer25, 6, 0, 262142);
                    break;
                } else {
                    composer25.U();
                    break;
                }
            case 25:
                s0.r_2 composer26 = (s0.r_2) obj;
                if (composer26.R(((Integer) obj2) & 1, (((Integer) obj2) & 3) != 2)) {
                    p0.f4_2.b("Integrasi baru", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer26, 6, 0, 262142);
                    break;
                } else {
                    composer26.U();
                    break;
                }
            case 26:
                s0.r_2 composer27 = (s0.r_2) obj;
                if (composer27.R(((Integer) obj2) & 1, (((Integer) obj2) & 3) != 2)) {
                    p0.f4_2.b("Nama", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer27, 6, 0, 262142);
                    break;
                } else {
                    composer27.U();
                    break;
                }
            case 27:
                s0.r_2 composer28 = (s0.r_2) obj;
                if (composer28.R(((Integer) obj2) & 1, (((Integer) obj2) & 3) != 2)) {
                    p0.f4_2.b("Peringatan mitigasi.com", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer28, 6, 0, 262142);
                    break;
                } else {
                    composer28.U();
                    break;
                }
            case 28:
                s0.r_2 composer29 = (s0.r_2) obj;
                if (composer29.R(((Integer) obj2) & 1, (((Integer) obj2) & 3) != 2)) {
                    p0.f4_2.b("Ubah nama", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer29, 6, 0, 262142);
                    break;
                } else {
                    composer29.U();
                    break;
                }
            // Covers 29 and every other value not listed above. Add new variants as explicit cases
            // before this one, or they will draw "Nama".
            default:
                s0.r_2 composer30 = (s0.r_2) obj;
                if (composer30.R(((Integer) obj2) & 1, (((Integer) obj2) & 3) != 2)) {
                    p0.f4_2.b("Nama", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer30, 6, 0, 262142);
                    break;
                } else {
                    composer30.U();
                    break;
                }
        }
        return unit;
    }
}
