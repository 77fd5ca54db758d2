/*
 * Runs one fixed call per variant inside a Compose composition: a Composer calls it with itself
 * and an Integer of change flags, and the variant set at construction picks one of thirty
 * branches. Each branch uses the same guard. When composer.shouldExecute approves, the branch
 * hands one Indonesian string to p0.f4_2.b, or an icon and a description string to p0.f1_2.b.
 * Otherwise it calls skipToGroupEnd. Only the variant is stored, so one instance can be called on
 * every recomposition, and each call returns Unit.
 */
package app.zenveren.ui3;

/**
 * The variant only selects a branch; case 14 is the one branch that also reads and writes a static
 * field.
 */
public final class ChatActionDispatcher implements kotlin.jvm.functions.Function2 {
    /**
     * Set once by the constructor. Values 0 to 28 each have a case. Any other int, negatives
     * included, reaches default, which passes "Nama" just as cases 9, 24 and 26 do.
     */
    public final int variant;

    public ChatActionDispatcher(int i) {
        this.variant = i;
    }

    @Override // rc.e_2
    public final Object invoke(Object obj, Object obj2) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.variant) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                // Bits 0 and 1 of the flags decide the first argument. Any pattern except 2, for
                // example 0 or 3, passes true, which asks the composer to run the body. Exactly 2
                // passes false and leaves the choice to the composer, with bit 0 given as the
                // second argument. The same test guards every case below.
                if (composer.shouldExecute((((Integer) obj2) & 3) != 2, ((Integer) obj2) & 1)) {
                    // Text "Send your location now?". Of the eighteen arguments only the string is
                    // set; the rest are 0, 0L, null or false, followed by the composer, 6, 0 and
                    // the mask 262142 used by every text case without a colour.
                    p0.f4_2.b("Kirim lokasi Anda sekarang?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    // Reached when shouldExecute returns false: nothing is passed on, and the
                    // composer keeps this group's earlier output. Each case ends with this same
                    // fallback.
                    composer.skipToGroupEnd();
                    break;
                }
            case 1:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                if (composer2.shouldExecute((((Integer) obj2) & 3) != 2, ((Integer) obj2) & 1)) {
                    // Icon from the shared IconCatalog.videoCallIcon with the description "Group
                    // video call". The 54 here is 6 more than the 48 passed by the other icon
                    // cases 2, 3 and 14.
                    p0.f1_2.b(IconCatalog.videoCallIcon, "Panggilan video grup", null, 0L, composer2, 54, 12);
                    break;
                } else {
                    composer2.skipToGroupEnd();
                    break;
                }
            case 2:
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) obj;
                if (composer3.shouldExecute((((Integer) obj2) & 3) != 2, ((Integer) obj2) & 1)) {
                    // Same call shape as case 1, but the icon comes from a7.g0_2.p() each time the
                    // body runs. Description "Group voice call".
                    p0.f1_2.b(a7.g0_2.p(), "Panggilan suara grup", null, 0L, composer3, 48, 12);
                    break;
                } else {
                    composer3.skipToGroupEnd();
                    break;
                }
            case 3:
                androidx.compose.runtime.Composer composer4 = (androidx.compose.runtime.Composer) obj;
                if (composer4.shouldExecute((((Integer) obj2) & 3) != 2, ((Integer) obj2) & 1)) {
                    // Icon from f4.c_2.w(), with the description "Chat menu".
                    p0.f1_2.b(f4.c_2.w(), "Menu chat", null, 0L, composer4, 48, 12);
                    break;
                } else {
                    composer4.skipToGroupEnd();
                    break;
                }
            case 4:
                androidx.compose.runtime.Composer composer5 = (androidx.compose.runtime.Composer) obj;
                if (composer5.shouldExecute((((Integer) obj2) & 3) != 2, ((Integer) obj2) & 1)) {
                    // Text "Report".
                    p0.f4_2.b("Laporkan", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer5, 6, 0, 262142);
                    break;
                } else {
                    composer5.skipToGroupEnd();
                    break;
                }
            case 5:
                androidx.compose.runtime.Composer composer6 = (androidx.compose.runtime.Composer) obj;
                if (composer6.shouldExecute((((Integer) obj2) & 3) != 2, ((Integer) obj2) & 1)) {
                    // Text "Block".
                    p0.f4_2.b("Blokir", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer6, 6, 0, 262142);
                    break;
                } else {
                    composer6.skipToGroupEnd();
                    break;
                }
            case 6:
                androidx.compose.runtime.Composer composer7 = (androidx.compose.runtime.Composer) obj;
                if (composer7.shouldExecute((((Integer) obj2) & 3) != 2, ((Integer) obj2) & 1)) {
                    // Text "Delete contact", a pattern shared only with case 13. The third
                    // argument is filled from p0.NamesKt.getW applied to the ColorScheme that
                    // consume returns for p0.q0_2.a. The mask falls from 262142 to 262138, exactly
                    // 4 less, matching that one extra filled argument.
                    p0.f4_2.b("Hapus kontak", null, p0.NamesKt.getW((androidx.compose.material3.ColorScheme) composer7.consume(p0.q0_2.a)), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer7, 6, 0, 262138);
                    break;
                } else {
                    composer7.skipToGroupEnd();
                    break;
                }
            case 7:
                androidx.compose.runtime.Composer composer8 = (androidx.compose.runtime.Composer) obj;
                if (composer8.shouldExecute((((Integer) obj2) & 3) != 2, ((Integer) obj2) & 1)) {
                    // Text "Delete entire chat".
                    p0.f4_2.b("Hapus seluruh chat", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer8, 6, 0, 262142);
                    break;
                } else {
                    composer8.skipToGroupEnd();
                    break;
                }
            case 8:
                androidx.compose.runtime.Composer composer9 = (androidx.compose.runtime.Composer) obj;
                if (composer9.shouldExecute((((Integer) obj2) & 3) != 2, ((Integer) obj2) & 1)) {
                    // Text "Invite contact".
                    p0.f4_2.b("Undang kontak", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer9, 6, 0, 262142);
                    break;
                } else {
                    composer9.skipToGroupEnd();
                    break;
                }
            case 9:
                androidx.compose.runtime.Composer composer10 = (androidx.compose.runtime.Composer) obj;
                if (composer10.shouldExecute((((Integer) obj2) & 3) != 2, ((Integer) obj2) & 1)) {
                    // Text "Name". Cases 9, 24, 26 and default each hold their own copy of this
                    // literal, so editing one leaves the others unchanged.
                    p0.f4_2.b("Nama", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer10, 6, 0, 262142);
                    break;
                } else {
                    composer10.skipToGroupEnd();
                    break;
                }
            case 10:
                androidx.compose.runtime.Composer composer11 = (androidx.compose.runtime.Composer) obj;
                if (composer11.shouldExecute((((Integer) obj2) & 3) != 2, ((Integer) obj2) & 1)) {
                    // Text "PIN", passed unchanged.
                    p0.f4_2.b("PIN", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer11, 6, 0, 262142);
                    break;
                } else {
                    composer11.skipToGroupEnd();
                    break;
                }
            case 11:
                androidx.compose.runtime.Composer composer12 = (androidx.compose.runtime.Composer) obj;
                if (composer12.shouldExecute((((Integer) obj2) & 3) != 2, ((Integer) obj2) & 1)) {
                    // This literal is passed verbatim through the same text call as the other
                    // cases; nothing in this class builds or formats it.
                    p0.f4_2.b("2B4F9A1C", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer12, 6, 0, 262142);
                    break;
                } else {
                    composer12.skipToGroupEnd();
                    break;
                }
            case 12:
                androidx.compose.runtime.Composer composer13 = (androidx.compose.runtime.Composer) obj;
                if (composer13.shouldExecute((((Integer) obj2) & 3) != 2, ((Integer) obj2) & 1)) {
                    // The text means: all messages and files in this chat are deleted from this
                    // phone and cannot be restored. The other side keeps its copy, and the contact
                    // or group itself is not deleted.
                    p0.f4_2.b("Semua pesan dan file di chat ini dihapus dari ponsel ini, dan tidak bisa dikembalikan. Lawan bicara tetap punya salinannya. Kontak atau grupnya tidak ikut terhapus.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer13, 6, 0, 262142);
                    break;
                } else {
                    composer13.skipToGroupEnd();
                    break;
                }
            case 13:
                androidx.compose.runtime.Composer composer14 = (androidx.compose.runtime.Composer) obj;
                if (composer14.shouldExecute((((Integer) obj2) & 3) != 2, ((Integer) obj2) & 1)) {
                    // Text "Delete chat", with the same extra colour argument and 262138 mask as
                    // case 6.
                    p0.f4_2.b("Hapus chat", null, p0.NamesKt.getW((androidx.compose.material3.ColorScheme) composer14.consume(p0.q0_2.a)), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer14, 6, 0, 262138);
                    break;
                } else {
                    composer14.skipToGroupEnd();
                    break;
                }
            case 14:
                androidx.compose.runtime.Composer composer15 = (androidx.compose.runtime.Composer) obj;
                if (composer15.shouldExecute((((Integer) obj2) & 3) != 2, ((Integer) obj2) & 1)) {
                    // build the back-arrow icon once and cache it
                    androidx.compose.ui.graphics.vector.ImageVector imageVector = f9.a_2.h;
                    // Only a null slot triggers the build below. Any vector already stored there
                    // is used as is, with no check that it matches the path built here.
                    if (imageVector == null) {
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
                        // Stored back before the icon call, so every later execution of this case,
                        // on any instance, reuses this same ImageVector object.
                        imageVector = vectorBuilder.b();
                        f9.a_2.h = imageVector;
                    }
                    // Description "Back", with the same 48 as cases 2 and 3.
                    p0.f1_2.b(imageVector, "Kembali", null, 0L, composer15, 48, 12);
                    break;
                } else {
                    composer15.skipToGroupEnd();
                    break;
                }
            case 15:
                androidx.compose.runtime.Composer composer16 = (androidx.compose.runtime.Composer) obj;
                if (composer16.shouldExecute((((Integer) obj2) & 3) != 2, ((Integer) obj2) & 1)) {
                    // Text "Description (optional)".
                    p0.f4_2.b("Keterangan (opsional)", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer16, 6, 0, 262142);
                    break;
                } else {
                    composer16.skipToGroupEnd();
                    break;
                }
            case 16:
                androidx.compose.runtime.Composer composer17 = (androidx.compose.runtime.Composer) obj;
                if (composer17.shouldExecute((((Integer) obj2) & 3) != 2, ((Integer) obj2) & 1)) {
                    // Text "Forward to".
                    p0.f4_2.b("Teruskan ke", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer17, 6, 0, 262142);
                    break;
                } else {
                    composer17.skipToGroupEnd();
                    break;
                }
            case 17:
                androidx.compose.runtime.Composer composer18 = (androidx.compose.runtime.Composer) obj;
                if (composer18.shouldExecute((((Integer) obj2) & 3) != 2, ((Integer) obj2) & 1)) {
                    // Text "Search".
                    p0.f4_2.b("Cari", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer18, 6, 0, 262142);
                    break;
                } else {
                    composer18.skipToGroupEnd();
                    break;
                }
            case 18:
                androidx.compose.runtime.Composer composer19 = (androidx.compose.runtime.Composer) obj;
                if (composer19.shouldExecute((((Integer) obj2) & 3) != 2, ((Integer) obj2) & 1)) {
                    // Text "Group name".
                    p0.f4_2.b("Nama grup", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer19, 6, 0, 262142);
                    break;
                } else {
                    composer19.skipToGroupEnd();
                    break;
                }
            case 19:
                androidx.compose.runtime.Composer composer20 = (androidx.compose.runtime.Composer) obj;
                if (composer20.shouldExecute((((Integer) obj2) & 3) != 2, ((Integer) obj2) & 1)) {
                    // Text "Message status".
                    p0.f4_2.b("Status pesan", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer20, 6, 0, 262142);
                    break;
                } else {
                    composer20.skipToGroupEnd();
                    break;
                }
            case 20:
                androidx.compose.runtime.Composer composer21 = (androidx.compose.runtime.Composer) obj;
                if (composer21.shouldExecute((((Integer) obj2) & 3) != 2, ((Integer) obj2) & 1)) {
                    // Text "Leave the group?".
                    p0.f4_2.b("Keluar dari grup?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer21, 6, 0, 262142);
                    break;
                } else {
                    composer21.skipToGroupEnd();
                    break;
                }
            case 21:
                androidx.compose.runtime.Composer composer22 = (androidx.compose.runtime.Composer) obj;
                if (composer22.shouldExecute((((Integer) obj2) & 3) != 2, ((Integer) obj2) & 1)) {
                    // The text means: you will not receive new messages, and the history stays
                    // stored on your phone.
                    p0.f4_2.b("Anda tidak akan menerima pesan baru. Riwayat tetap tersimpan di ponsel Anda.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer22, 6, 0, 262142);
                    break;
                } else {
                    composer22.skipToGroupEnd();
                    break;
                }
            case 22:
                androidx.compose.runtime.Composer composer23 = (androidx.compose.runtime.Composer) obj;
                if (composer23.shouldExecute((((Integer) obj2) & 3) != 2, ((Integer) obj2) & 1)) {
                    // The text means: every member leaves automatically and can no longer send
                    // messages in this group, history stays on each phone, and this cannot be
                    // undone. This is the only case that passes 0 instead of 6 before the final 0
                    // and mask.
                    p0.f4_2.b("Semua anggota otomatis keluar dan tidak bisa lagi berkirim pesan di grup ini. Riwayat chat tetap tersimpan di ponsel masing-masing. Tidak bisa dibatalkan.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer23, 0, 0, 262142);
                    break;
                } else {
                    composer23.skipToGroupEnd();
                    break;
                }
            case 23:
                androidx.compose.runtime.Composer composer24 = (androidx.compose.runtime.Composer) obj;
                if (composer24.shouldExecute((((Integer) obj2) & 3) != 2, ((Integer) obj2) & 1)) {
                    // Text "Invite members".
                    p0.f4_2.b("Undang anggota", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer24, 6, 0, 262142);
                    break;
                } else {
                    composer24.skipToGroupEnd();
                    break;
                }
            case 24:
                androidx.compose.runtime.Composer composer25 = (androidx.compose.runtime.Composer) obj;
                if (composer25.shouldExecute((((Integer) obj2) & 3) != 2, ((Integer) obj2) & 1)) {
                    // Text "Name", another separate copy of the literal.
                    p0.f4_2.b("Nama", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer25, 6, 0, 262142);
                    break;
                } else {
                    composer25.skipToGroupEnd();
                    break;
                }
            case 25:
                androidx.compose.runtime.Composer composer26 = (androidx.compose.runtime.Composer) obj;
                if (composer26.shouldExecute((((Integer) obj2) & 3) != 2, ((Integer) obj2) & 1)) {
                    // Text "New integration".
                    p0.f4_2.b("Integrasi baru", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer26, 6, 0, 262142);
                    break;
                } else {
                    composer26.skipToGroupEnd();
                    break;
                }
            case 26:
                androidx.compose.runtime.Composer composer27 = (androidx.compose.runtime.Composer) obj;
                if (composer27.shouldExecute((((Integer) obj2) & 3) != 2, ((Integer) obj2) & 1)) {
                    // Text "Name" again.
                    p0.f4_2.b("Nama", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer27, 6, 0, 262142);
                    break;
                } else {
                    composer27.skipToGroupEnd();
                    break;
                }
            case 27:
                androidx.compose.runtime.Composer composer28 = (androidx.compose.runtime.Composer) obj;
                if (composer28.shouldExecute((((Integer) obj2) & 3) != 2, ((Integer) obj2) & 1)) {
                    // A warning title that names a web domain; it is passed like any other text.
                    p0.f4_2.b("Peringatan mitigasi.com", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer28, 6, 0, 262142);
                    break;
                } else {
                    composer28.skipToGroupEnd();
                    break;
                }
            case 28:
                androidx.compose.runtime.Composer composer29 = (androidx.compose.runtime.Composer) obj;
                if (composer29.shouldExecute((((Integer) obj2) & 3) != 2, ((Integer) obj2) & 1)) {
                    // Text "Rename".
                    p0.f4_2.b("Ubah nama", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer29, 6, 0, 262142);
                    break;
                } else {
                    composer29.skipToGroupEnd();
                    break;
                }
            default:
                androidx.compose.runtime.Composer composer30 = (androidx.compose.runtime.Composer) obj;
                if (composer30.shouldExecute((((Integer) obj2) & 3) != 2, ((Integer) obj2) & 1)) {
                    // Catches every variant outside 0 to 28 and passes "Name".
                    p0.f4_2.b("Nama", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer30, 6, 0, 262142);
                    break;
                } else {
                    composer30.skipToGroupEnd();
                    break;
                }
        }
        // Single exit for all branches; the return value does not depend on whether the body ran
        // or was skipped.
        return unit;
    }
}
