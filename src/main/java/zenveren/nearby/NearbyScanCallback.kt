/*
 * Forwards each single or batched BLE scan result to NearbyScanner.handleScanResult and marks the
 * scanner FAILED when the platform reports a scan error.
 */
package zenveren.nearby

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.util.Log

class NearbyScanCallback(private val scanner: NearbyScanner) : ScanCallback() {

    override fun onScanResult(callbackType: Int, result: ScanResult) {
        scanner.handleScanResult(result)
    }

    override fun onBatchScanResults(results: List<ScanResult>) {
        results.forEach { scanner.handleScanResult(it) }
    }

    override fun onScanFailed(errorCode: Int) {
        Log.w("ZenverenNearby", "pencarian gagal: $errorCode")
        // stopScanning does not reset FAILED to IDLE.
        scanner.stateFlow.value = BluetoothStatus.FAILED
    }
}
