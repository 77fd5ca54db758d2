package connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network

/**
 * Melaporkan pergantian jaringan default: [onAvailable] saat jaringan default berganti atau
 * kembali, [onLost] saat jaringan default hilang.
 */
class NetworkWatcher(
    context: Context,
    private val onAvailable: () -> Unit,
    private val onLost: () -> Unit,
) {
    val connectivityManager: ConnectivityManager =
        context.getSystemService(ConnectivityManager::class.java)

    // The network in use when the watcher is built. The callback reports it again on
    // registration, which is no change and is not passed on.
    @Volatile
    private var current: Network? = connectivityManager.activeNetwork

    fun networkAvailable(network: Network) {
        synchronized(this) {
            if (network == current) return
            current = network
        }
        onAvailable()
    }

    fun networkLost(network: Network) {
        synchronized(this) {
            // A network that is no longer the default one going away changes nothing.
            if (network != current) return
            current = null
        }
        onLost()
    }
}
