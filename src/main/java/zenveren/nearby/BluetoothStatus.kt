package zenveren.nearby

/**
 * State of the Bluetooth LE search. SCAN_ONLY means scanning runs but advertising does not.
 */
enum class BluetoothStatus {
    IDLE,
    RUNNING,
    SCAN_ONLY,
    BLUETOOTH_OFF,
    UNSUPPORTED,
    FAILED,
}
