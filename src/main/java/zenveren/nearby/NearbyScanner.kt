/*
 * Runs a five-minute Bluetooth LE session that advertises the user's own pin with a display name
 * and scans for others doing the same. Results arrive through NearbyScanCallback into
 * handleScanResult, which checks the payload and updates a table of sightings keyed by pin. It
 * then republishes a pruned, sorted list on peopleFlow. start needs a non-null pin, stops any
 * earlier session, reports Bluetooth problems through stateFlow and schedules stopScanning after
 * five minutes.
 */
package zenveren.nearby

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.zenveren.ZenverenApp
import kotlinx.coroutines.flow.MutableStateFlow
import app.zenveren.net.KontakUtils
import sorting.PersonComparator

class NearbyScanner(context: Context, private val scope: CoroutineScope) {

    private val bluetoothManager =
        context.applicationContext.getSystemService(BluetoothManager::class.java)

    /**
     * Touched by scan callbacks and by start, always inside synchronized on itself; its insertion
     * order is kept, but publishPeople re-sorts the list.
     */
    private val nearbyPeople = LinkedHashMap<String, NearbyPerson>()

    private val _peopleFlow = MutableStateFlow<List<NearbyPerson>>(emptyList())
    val peopleFlow = _peopleFlow

    private val _stateFlow = MutableStateFlow(BluetoothStatus.IDLE)
    val stateFlow = _stateFlow

    private var scanJob: Job? = null
    /**
     * Own pin from the last start; sightings of it are ignored so the device never lists itself.
     */
    private var selfPin: String? = null

    internal val scanCallback = NearbyScanCallback(this)
    internal val advertiseCallback = NearbyAdvertiseCallback(this)

    @Suppress("DEPRECATION")
    fun handleScanResult(result: ScanResult) {
        val record = result.scanRecord ?: return
        // Manufacturer id 65535 carries the magic header followed by the 8-character PIN.
        val payload = record.getManufacturerSpecificData(65535)

        // Accepts only 11-byte payloads: the 3-byte header followed by exactly 8 ASCII PIN
        // characters, the layout start advertises.
        val pin = if (payload != null && payload.size == 3 + 8 && payload.copyOfRange(0, 3).contentEquals(NearbyPayload.MAGIC_HEADER)) {
            val pinString = String(payload, 3, 8, Charsets.US_ASCII)
            // The PIN is kept only if normalizing it returns the same string, so codes that are
            // not already in normal form are dropped.
            KontakUtils.normalizeKontakCode(pinString)?.takeIf { it == pinString }
        } else {
            null
        }

        if (pin == null || pin == selfPin) return

        // Manufacturer id 65534 carries the optional display name.
        val name = record.getManufacturerSpecificData(65534)
            ?.takeIf { it.isNotEmpty() && it.size <= 20 }
            ?.toString(Charsets.UTF_8)
            ?.filter { !it.isISOControl() }
            ?.trim()
            ?.takeIf { it.isNotEmpty() }

        synchronized(nearbyPeople) {
            val existing = nearbyPeople[pin]
            // A sighting without a name keeps the name seen earlier for that pin and falls back to
            // the default label otherwise.
            val displayName = name ?: existing?.name ?: "Pengguna Wuzchat"
            val rssi = result.rssi
            nearbyPeople[pin] = NearbyPerson(pin, displayName, rssi, System.currentTimeMillis())
        }

        publishPeople()
    }

    private fun publishPeople() {
        val now = System.currentTimeMillis()
        val sorted = synchronized(nearbyPeople) {
            // Entries not seen in the last 20 seconds are removed from the table itself, not just
            // hidden from the list.
            val threshold = now - 20_000L
            nearbyPeople.values.removeAll { it.seenAt < threshold }

            nearbyPeople.values
                .filter { it.seenAt >= threshold }
                .sortedWith(PersonComparator(5))
        }
        _peopleFlow.value = sorted
    }

    /**
     * Bluetooth LE: mencari PIN lain di sekitar dan menyiarkan [pin] sendiri beserta nama tampilan (RUNNING; tanpa siaran
     * SCAN_ONLY); berhenti sendiri setelah 5 menit.
     */
    @SuppressLint("MissingPermission")
    suspend fun start(app: ZenverenApp, pin: String?) {
        if (pin == null) return
        // A failed or missing display-name lookup gives an empty label, which receivers reject and
        // replace with their default name.
        val label = withContext(Dispatchers.IO) { runCatching { app.messenger.kv.getValue("display_name") }.getOrNull() } ?: ""
        // Stops any earlier scan, advertisement and timer first, so a second start replaces the
        // first.
        stopScanning()
        val adapter = bluetoothManager?.adapter
        if (adapter == null) {
            _stateFlow.value = BluetoothStatus.UNSUPPORTED
            return
        }
        if (!adapter.isEnabled) {
            _stateFlow.value = BluetoothStatus.BLUETOOTH_OFF
            return
        }
        val scanner = adapter.bluetoothLeScanner
        if (scanner == null) {
            _stateFlow.value = BluetoothStatus.UNSUPPORTED
            return
        }
        selfPin = pin
        synchronized(nearbyPeople) { nearbyPeople.clear() }
        _peopleFlow.value = emptyList()
        // With an all-ones mask the platform delivers only advertisements whose 65535 data begins
        // with the full header.
        val filter = ScanFilter.Builder().setManufacturerData(65535, NearbyPayload.MAGIC_HEADER, ByteArray(3) { -1 }).build()
        val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).build()
        if (runCatching { scanner.startScan(listOf(filter), settings, scanCallback) }.isFailure) {
            _stateFlow.value = BluetoothStatus.FAILED
            return
        }
        val advertiser = adapter.bluetoothLeAdvertiser
        val advertising = advertiser != null && runCatching {
            advertiser.startAdvertising(
                AdvertiseSettings.Builder()
                    .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_BALANCED)
                    .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM)
                    .setConnectable(false)
                    .build(),
                AdvertiseData.Builder().setIncludeDeviceName(false).setIncludeTxPowerLevel(false)
                    .addManufacturerData(65535, NearbyPayload.MAGIC_HEADER + pin.toByteArray(Charsets.US_ASCII)).build(),
                AdvertiseData.Builder().setIncludeDeviceName(false).addManufacturerData(65534, NearbyPayload.toPayloadName(label)).build(),
                advertiseCallback,
            )
        }.isSuccess
        // If there is no advertiser or startAdvertising throws, scanning still runs and the state
        // is SCAN_ONLY.
        _stateFlow.value = if (advertising) BluetoothStatus.RUNNING else BluetoothStatus.SCAN_ONLY
        scanJob = scope.launch {
            delay(5 * 60_000L)
            stopScanning()
        }
    }

    @SuppressLint("MissingPermission")
    fun stopScanning() {
        scanJob?.cancel()
        scanJob = null

        val adapter = bluetoothManager?.adapter

        // Each stop is wrapped separately so that an exception in one does not skip the other.
        runCatching { adapter?.bluetoothLeScanner?.stopScan(scanCallback) }
        runCatching { adapter?.bluetoothLeAdvertiser?.stopAdvertising(advertiseCallback) }

        // Only an active session drops back to IDLE; states such as FAILED or BLUETOOTH_OFF stay
        // visible.
        if (_stateFlow.value == BluetoothStatus.RUNNING || _stateFlow.value == BluetoothStatus.SCAN_ONLY) {
            _stateFlow.value = BluetoothStatus.IDLE
        }
    }
}
