/*
 * Watches two device conditions, battery-saver changes through a broadcast receiver and, on API 29
 * and above, thermal status changes through PowerManager, and calls the same listener for either.
 * startMonitoring registers each watcher only while its field is null, so repeated calls do not
 * stack registrations. stopMonitoring unregisters both and clears the fields, which lets a later
 * startMonitoring register afresh. thermalStatus reads the current level on demand.
 */
package app.call

import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.PowerManager
import java.util.concurrent.Executor

class ThermalStatusMonitor(context: Context) {
    val powerManager = context.applicationContext.getSystemService(PowerManager::class.java)
    private val context: Context = context.getApplicationContext()
    val appContext: Context get() = context
    private var thermalListener: ThermalStatusListener? = null
    private var powerSaveReceiver: PowerSaveReceiver? = null

    /**
     * Below API 29 currentThermalStatus is unavailable, so 0 is returned, the same value as
     * THERMAL_STATUS_NONE.
     */
    fun thermalStatus(): Int {
        if (Build.VERSION.SDK_INT >= 29) {
            return this.powerManager.currentThermalStatus
        }
        return 0
    }

    fun startMonitoring(listener: () -> Unit) {
        if (this.powerSaveReceiver == null) {
            val receiver = PowerSaveReceiver(listener)
            this.powerSaveReceiver = receiver
            val intentFilter = IntentFilter("android.os.action.POWER_SAVE_MODE_CHANGED")
            if (Build.VERSION.SDK_INT >= 33) {
                this.context.registerReceiver(receiver, intentFilter, null, null, 4)
            } else {
                // Before API 33 the receiver is protected by the app's DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION
                var permission = this.context.applicationContext.packageName + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION"
                // If the package-name permission check is nonzero, API 29+ retries with the
                // opPackageName variant; failing that, or below API 29, startMonitoring throws
                // before registering.
                if (i3.a_2.b(this.context, permission) != 0) {
                    if (Build.VERSION.SDK_INT >= 29) {
                        permission = this.context.opPackageName + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION"
                    }
                    if (Build.VERSION.SDK_INT < 29 || i3.a_2.b(this.context, permission) != 0) {
                        throw RuntimeException("Permission $permission is required by your application to receive broadcasts, please add it to your manifest")
                    }
                }
                this.context.registerReceiver(receiver, intentFilter, permission, null)
            }
        }
        if (Build.VERSION.SDK_INT >= 29 && this.thermalListener == null) {
            val listener2 = ThermalStatusListener(listener)
            this.thermalListener = listener2
            val executor: Executor = if (Build.VERSION.SDK_INT >= 28) this.context.mainExecutor else lf.a_2(Handler(this.context.mainLooper), 1)
            this.powerManager.addThermalStatusListener(executor, listener2)
        }
    }

    fun stopMonitoring() {
        val broadcastReceiver = this.powerSaveReceiver
        if (broadcastReceiver != null) {
            // unregisterReceiver throws for a receiver that is not registered, so the failure is
            // swallowed and the field is still cleared.
            runCatching { this.context.unregisterReceiver(broadcastReceiver) }
        }
        this.powerSaveReceiver = null
        if (Build.VERSION.SDK_INT >= 29) {
            // Clearing the field afterwards lets a later startMonitoring add a fresh thermal
            // listener.
            thermalListener?.let { this.powerManager.removeThermalStatusListener(it) }
            this.thermalListener = null
        }
    }
}
