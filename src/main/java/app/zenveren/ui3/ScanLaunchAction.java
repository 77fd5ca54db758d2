/*
 * Launches a stored ManagedActivityResultLauncher with an input chosen by kind. Kind 0 passes a
 * file name string and kind 1 a wildcard MIME type array. Kind 2 passes QR scanner options, and
 * kinds 3 and above pass a visual media request built by f4.c_2.d. The launcher's contract must
 * accept the input type of the kind it is paired with.
 */
package app.zenveren.ui3;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class ScanLaunchAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final androidx.activity.compose.ManagedActivityResultLauncher host;

    public ScanLaunchAction(androidx.activity.compose.ManagedActivityResultLauncher launcher, int selector) {
        this.kind = selector;
        this.host = launcher;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                        // A plain String input, the file name zenveren-cadangan.kkb.
                        this.host.launch("zenveren-cadangan.kkb");
                        break;
            case 1:
                        String[] mimeTypes = {"*/*"};
                        this.host.launch(mimeTypes);
                        break;
            case 2:
                        com.journeyapps.barcodescanner.ScanOptions encoder = new com.journeyapps.barcodescanner.ScanOptions();
                        // Limits the scanner to the QR_CODE format.
                        List encodersList = Arrays.asList(new String[]{"QR_CODE"});
                        Boolean isFalse = Boolean.FALSE;
                        encoder.setDesiredBarcodeFormats(encodersList);
                        // getMoreExtras is cast to HashMap so entries can be added. The Indonesian
                        // prompt asks the user to point at a friend's PIN QR code, and both beep
                        // and orientation lock are turned off.
                        HashMap hashMap = (HashMap) encoder.getMoreExtras();
                        hashMap.put("PROMPT_MESSAGE", "Arahkan ke kode QR PIN teman Anda");
                        hashMap.put("BEEP_ENABLED", isFalse);
                        hashMap.put("SCAN_ORIENTATION_LOCKED", isFalse);
                        this.host.launch(encoder);
                        break;
            case 3:
                        androidx.activity.result.PickVisualMediaRequest picker = f4.c_2.d(g.f_2.a);
                        this.host.launch(picker);
                        break;
            case 4:
                        androidx.activity.result.PickVisualMediaRequest picker2 = f4.c_2.d(g.f_2.a);
                        this.host.launch(picker2);
                        break;
            default:
                        // Kind 3, kind 4 and every other value build the same request from
                        // g.f_2.a, so they behave alike.
                        androidx.activity.result.PickVisualMediaRequest picker3 = f4.c_2.d(g.f_2.a);
                        this.host.launch(picker3);
                        break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
