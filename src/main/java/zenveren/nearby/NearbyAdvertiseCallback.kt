package zenveren.nearby

import android.bluetooth.le.AdvertiseCallback
import android.util.Log

class NearbyAdvertiseCallback(private val scanner: NearbyScanner) : AdvertiseCallback() {

    override fun onStartFailure(errorCode: Int) {
        Log.w("ZenverenNearby", "siaran gagal: $errorCode")
        // Scanning goes on without advertising, so only RUNNING drops to SCAN_ONLY.
        scanner.stateFlow.compareAndSet(BluetoothStatus.RUNNING, BluetoothStatus.SCAN_ONLY)
    }
}
