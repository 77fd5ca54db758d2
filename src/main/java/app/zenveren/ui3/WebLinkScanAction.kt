/*
 * Starts a QR-only scan through a launcher owned by the caller, after resetting the state that
 * receives the scanned text.
 */
package app.zenveren.ui3

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.journeyapps.barcodescanner.ScanOptions

// Clears the previous result and opens the QR scanner.
class WebLinkScanAction(
    private val launcher: ManagedActivityResultLauncher<ScanOptions, *>,
    private val scanned: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // Clearing first lets a repeated scan of the same code still change the state.
        scanned.value = null
        val options = ScanOptions().apply {
            setDesiredBarcodeFormats(ScanOptions.QR_CODE)
            setPrompt("Arahkan ke kode QR di web.messenger.example")
            setBeepEnabled(false)
            setOrientationLocked(false)
        }
        launcher.launch(options)
    }
}
