/*
 * Logs each thermal status change from the power manager, then runs the given callback, which does
 * not receive the status.
 */
package app.call

import android.os.PowerManager
import android.util.Log

class ThermalStatusListener(private val callback: () -> Unit) : PowerManager.OnThermalStatusChangedListener {
    override fun onThermalStatusChanged(status: Int) {
        Log.i("ZenverenCall", "termal: $status")
        callback()
    }
}
