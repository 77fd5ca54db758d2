package host

import android.os.PowerManager
import java.util.concurrent.Executor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowPowerManager

/**
 * Robolectric has no thermal service: a thermal-status listener given with its executor (as the calls' ThermalStatusMonitor
 * gives it) is kept like Robolectric keeps one given alone, instead of failing. Named in robolectric.properties.
 */
@Implements(PowerManager::class)
class ThermalListenerShadow : ShadowPowerManager() {
    @Implementation
    protected fun addThermalStatusListener(executor: Executor, listener: PowerManager.OnThermalStatusChangedListener) =
        addThermalStatusListener(listener as Any)
}
