package app.call

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Memanggil [callback] setiap mode hemat daya berubah. */
class PowerSaveReceiver(private val callback: () -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        callback()
    }
}
