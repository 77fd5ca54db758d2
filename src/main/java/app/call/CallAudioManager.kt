package app.call

import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.util.Log
import app.zenveren.ZenverenApp
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Kelola mode audio panggilan + mana device audio yang aktif (earpiece/speaker/Bluetooth/kabel).
 *
 * Hidup selama `start()`/`stop()`, atur:
 *  - `MODE_IN_COMMUNICATION`.
 *  - Audio focus request (transient).
 *  - Rute: pakai `AudioManager.setCommunicationDevice` di API 31+, legacy speakerphone/SCO
 *    di bawahnya.
 *  - Tahan wake lock proximity selama rute EARPIECE biar layar mati waktu ditempel ke telinga.
 *
 * Thread safety: method publik yang mengubah state beratur di monitor yang sama biar update
 * concurrent (device berubah sambil user nge-tap rute) gak bisa rebut rute.
 */
@Suppress("DEPRECATION")
class CallAudioManager(app: ZenverenApp) {
    private val audioManager = app.getSystemService(AudioManager::class.java)
    /**
     * Device callbacks are delivered on the main thread through this handler.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var focusRequest: AudioFocusRequest? = null

    private val routeState = MutableStateFlow(AudioRouteState())
    val routeStateView: StateFlow<AudioRouteState> = routeState

    /** Rute pilihan manual terakhir; null berarti dipilih otomatis. */
    private var route: AudioDevice? = null
    /**
     * Every public method returns early while this is false, so calls before start or after stop
     * do nothing.
     */
    private var active = false
    /** Rute yang tersedia pada pembaruan terakhir, buat mendeteksi device yang baru tersambung. */
    private var previousRoutes: Set<AudioDevice> = emptySet()
    /**
     * Null when the proximity level is unsupported; setWakeLockHeld then does nothing.
     */
    private val wakeLock =
        app.getSystemService(PowerManager::class.java).let { powerManager ->
            if (powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
                powerManager.newWakeLock(
                    PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "zenveren:panggilan",
                )
            } else {
                null
            }
        }

    private val deviceCallback = DeviceChangeListener(this)

    /**
     * Mulai sesi audio. Set MODE_IN_COMMUNICATION, minta audio focus, pasang
     * device callback buat auto-update route. Panggil sekali pas masuk panggilan.
     */
    @Synchronized
    fun start() {
        if (active) return
        active = true
        route = null
        // An empty previous set makes the first updateRoute count every present device as newly
        // added.
        previousRoutes = emptySet()

        // Be the polite citizen: everything else pauses for a call.
        val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            .build()
        focusRequest = request
        // The grant result is not checked; setup continues either way.
        audioManager.requestAudioFocus(request)

        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        audioManager.registerAudioDeviceCallback(deviceCallback, handler)
        updateRoute()
    }

    /**
     * Balikin mode audio + clear rute + release audio focus. Panggil sekali pas
     * teardown; safe to call anytime after [start]. Unregister dulu biar device
     * callback dibersihkan sebelum balikin mode.
     */
    @Synchronized
    fun stop() {
        if (!active) return
        active = false
        audioManager.unregisterAudioDeviceCallback(deviceCallback)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            audioManager.clearCommunicationDevice()
        } else {
            @Suppress("DEPRECATION") run {
                // Before S, the EARPIECE route turns speakerphone and Bluetooth SCO off.
                applyLegacyRoute(AudioDevice.EARPIECE)
            }
        }
        audioManager.mode = AudioManager.MODE_NORMAL
        focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
        focusRequest = null
        setWakeLockHeld(false)
        // Resets the published state to the defaults: earpiece current, earpiece and speaker
        // available.
        routeState.value = AudioRouteState()
    }

    /** Pindah ke speaker kalau belum ada pilihan manual dan yang tersedia cuma earpiece + speaker. */
    @Synchronized
    fun defaultToSpeaker() {
        if (active && route == null) {
            // Only the bare earpiece+speaker set qualifies, so a connected headset or Bluetooth
            // device is left alone.
            if (availableRoutes() == setOf(AudioDevice.EARPIECE, AudioDevice.SPEAKER)) {
                selectRoute(AudioDevice.SPEAKER)
            }
        }
    }

    /**
     * Set rute pilihan user, lalu panggil [updateRoute].
     */
    @Synchronized
    fun selectRoute(route: AudioDevice) {
        if (!active) return
        // The choice may be dropped at once by updateRoute if that device is not available.
        this.route = route
        updateRoute()
    }

    /**
     * Rekalkulasi rute aktif dari device yang ada + pilihan manual. Panggil pas
     * device audio berubah. Device Bluetooth/kabel yang baru tersambung membatalkan
     * pilihan manual, jadi rute pindah otomatis ke device itu.
     */
    @Synchronized
    fun updateRoute() {
        if (!active) return
        val available = availableRoutes()
        val previous = previousRoutes
        var effectiveRoute = route
        // Example: previous {EARPIECE, SPEAKER}, now {EARPIECE, SPEAKER, BLUETOOTH}, manual
        // SPEAKER; added is {BLUETOOTH}, so the manual choice is cleared.
        val added = available - previous
        if (added.contains(AudioDevice.BLUETOOTH) || added.contains(AudioDevice.WIRED) ||
            effectiveRoute == null || !available.contains(effectiveRoute)
        ) {
            effectiveRoute = null
        }
        route = effectiveRoute
        previousRoutes = available

        var applied = CallUtils.pickAudioRoute(effectiveRoute, available)
        // One retry without the failed device; the retry's result is not checked, and routeState
        // reports it as current.
        if (!applyRoute(applied)) {
            Log.w("ZenverenCall", "rute $applied gagal dipakai")
            applied = CallUtils.pickAudioRoute(null, available - applied)
            applyRoute(applied)
        }
        routeState.value = AudioRouteState(current = applied, available = available)
        // Wake lock cuma di EARPIECE (telinga).
        setWakeLockHeld(applied == AudioDevice.EARPIECE)
    }

    /**
     * Rute yang mungkin buat panggilan sekarang. Di API 31+, dari device
     * komunikasi; di bawahnya, dari device output. Kalau kosong, SPEAKER.
     */
    private fun availableRoutes(): Set<AudioDevice> =
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Unmapped device types drop out; an empty result becomes {SPEAKER}, so this set is
            // never empty.
            audioManager.availableCommunicationDevices.mapNotNull { info ->
                routeForDeviceType(info.type)
            }.toSet()
        } else {
            @Suppress("DEPRECATION") run {
                audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
                    .mapNotNull { routeForDeviceType(it.type) }
                    .toSet()
            }
        }).ifEmpty { setOf(AudioDevice.SPEAKER) }

    /** Kelas device audio type Android ke slot picker kami. */
    private fun routeForDeviceType(type: Int): AudioDevice? = when (type) {
        AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> AudioDevice.EARPIECE
        AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> AudioDevice.SPEAKER
        AudioDeviceInfo.TYPE_BLUETOOTH_SCO,
        AudioDeviceInfo.TYPE_BLE_HEADSET,
        AudioDeviceInfo.TYPE_HEARING_AID,
        -> AudioDevice.BLUETOOTH
        // USB headset dikategorikan wired.
        AudioDeviceInfo.TYPE_WIRED_HEADSET,
        AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
        AudioDeviceInfo.TYPE_USB_HEADSET,
        -> AudioDevice.WIRED
        else -> null
    }

    /**
     * On S and above, false when no listed device matches or setCommunicationDevice refuses; below
     * S always true.
     */
    private fun applyRoute(device: AudioDevice): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val target = audioManager.availableCommunicationDevices.firstOrNull { info ->
                routeForDeviceType(info.type) == device
            } ?: return false
            return audioManager.setCommunicationDevice(target)
        } else {
            @Suppress("DEPRECATION") run {
                applyLegacyRoute(device)
            }
            return true
        }
    }

    @Suppress("DEPRECATION")
    private fun applyLegacyRoute(device: AudioDevice) {
        // Legacy (pre-S): speakerphone on/off + Bluetooth SCO on/off.
        audioManager.isSpeakerphoneOn = device == AudioDevice.SPEAKER
        // SCO is started before being flagged on, and flagged off before being stopped.
        if (device == AudioDevice.BLUETOOTH) {
            audioManager.startBluetoothSco()
            audioManager.isBluetoothScoOn = true
        } else {
            audioManager.isBluetoothScoOn = false
            audioManager.stopBluetoothSco()
        }
    }

    /**
     * Tahan atau lepas wake lock proximity. Acquire cuma kalau BELUM held biar gak
     * numpuk refcount; release nunggu sensor proximity lepas.
     */
    private fun setWakeLockHeld(held: Boolean) {
        val lock = wakeLock ?: return
        if (held) {
            // 6 * 60 * 60 * 1000 = 21,600,000 ms; after that the lock releases itself.
            if (!lock.isHeld) lock.acquire(6 * 60 * 60 * 1000L) // timeout wake lock 6 jam
        } else {
            // The screen stays off until the proximity sensor reports nothing near.
            if (lock.isHeld) lock.release(PowerManager.RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY)
        }
    }
}
