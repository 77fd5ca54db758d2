/*
 * Passes each available and lost network report to NetworkWatcher, which drops reports that leave
 * the current default network unchanged.
 */
package connectivity

import android.net.ConnectivityManager
import android.net.Network

/** Meneruskan perubahan jaringan default ke [watcher]. */
class NetworkChangeCallback(private val watcher: NetworkWatcher) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        watcher.networkAvailable(network)
    }

    override fun onLost(network: Network) {
        watcher.networkLost(network)
    }
}
