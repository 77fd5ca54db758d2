package app.call

import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo

/**
 * Panggil [CallAudioManager.updateRoute] tiap ada audio device ditambah atau dicabut
 * (headset, Bluetooth), biar pilihan rute UI tetap sinkron sama hardware audio.
 */
class DeviceChangeListener(private val manager: CallAudioManager) :
    AudioDeviceCallback() {
    /**
     * Both callbacks ignore the device arrays and trigger the same full recompute.
     */
    override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) {
        manager.updateRoute()
    }

    override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) {
        manager.updateRoute()
    }
}
