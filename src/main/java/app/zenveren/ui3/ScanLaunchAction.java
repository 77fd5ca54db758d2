package app.zenveren.ui3;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Each kind gives the same launcher a different input. Kind 0 passes a file name, kind 1 a
 * match-all MIME array and kind 2 a QR-only scan setup. Kinds 3 and above pass the same
 * f4.c_2.d(g.f_2.a) request.
 */
public final class ScanLaunchAction implements rc.a_2 {
    public final int kind;
    public final d.g_2 host;

    public ScanLaunchAction(d.g_2 launcher, int selector) {
        this.kind = selector;
        this.host = launcher;
    }

    @Override
    public final Object a() {
        switch (kind) {
            case 0:
                        this.host.Z("zenveren-cadangan.kkb");
                        break;
            case 1:
                        String[] mimeTypes = {"*/*"};
                        this.host.Z(mimeTypes);
                        break;
            case 2:
                        // QR_CODE is the only format listed. The options map sets the prompt text
                        // and turns both the beep and the orientation lock off.
                        zb.r_2 encoder = new zb.r_2();
                        List encodersList = Arrays.asList(new String[]{"QR_CODE"});
                        Boolean isFalse = Boolean.FALSE;
                        encoder.b = encodersList;
                        HashMap hashMap = encoder.a;
                        hashMap.put("PROMPT_MESSAGE", "Arahkan ke kode QR PIN teman Anda");
                        hashMap.put("BEEP_ENABLED", isFalse);
                        hashMap.put("SCAN_ORIENTATION_LOCKED", isFalse);
                        this.host.Z(encoder);
                        break;
            case 3:
                        f.g_2 picker = f4.c_2.d(g.f_2.a);
                        this.host.Z(picker);
                        break;
            case 4:
                        f.g_2 picker2 = f4.c_2.d(g.f_2.a);
                        this.host.Z(picker2);
                        break;
            default:
                        f.g_2 picker3 = f4.c_2.d(g.f_2.a);
                        this.host.Z(picker3);
                        break;
        }
        return dc.z_2.a;
    }
}
