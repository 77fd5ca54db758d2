package location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.CancellationSignal
import android.os.SystemClock
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.util.Consumer
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/** The same checker under the name the chat screen's location request uses. */
typealias LocationProvider = LocationChecker

/**
 * Lokasi perangkat lewat LocationManager: apakah layanan lokasi menyala, dan satu posisi terkini
 * (GPS atau jaringan, sesuai izin yang diberikan).
 */
class LocationChecker(private val context: Context) {
    private val manager: LocationManager? = context.getSystemService(LocationManager::class.java)

    fun isEnabled(): Boolean = manager?.let { LocationManagerCompat.isLocationEnabled(it) } == true

    /**
     * Posisi terkini: posisi terakhir yang belum lewat [FRESH_MS], atau satu posisi baru dari
     * penyedia yang menyala; bila tidak ada dalam waktunya, posisi terakhir yang belum lewat
     * [STALE_MS]. Null tanpa izin lokasi, dengan lokasi mati, atau tanpa posisi sama sekali.
     */
    suspend fun fetchLocation(): Location? {
        val manager = manager ?: return null
        if (!isEnabled()) return null
        val providers = providers(manager)
        if (providers.isEmpty()) return null
        lastKnown(manager, providers, FRESH_MS)?.let { return it }
        for (provider in providers) {
            val fix = withTimeoutOrNull(FIX_TIMEOUT_MS) { currentFix(manager, provider) }
            if (fix != null) return fix
        }
        return lastKnown(manager, providers, STALE_MS)
    }

    suspend fun currentLocation(): Location? = fetchLocation()

    private fun granted(permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    // GPS needs the fine permission; the network provider is enough for coarse location.
    private fun providers(manager: LocationManager): List<String> {
        val fine = granted(Manifest.permission.ACCESS_FINE_LOCATION)
        if (!fine && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) return emptyList()
        val wanted = if (fine) listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER) else listOf(LocationManager.NETWORK_PROVIDER)
        return wanted.filter { runCatching { manager.isProviderEnabled(it) }.getOrDefault(false) }
    }

    private fun lastKnown(manager: LocationManager, providers: List<String>, maxAgeMs: Long): Location? {
        val now = SystemClock.elapsedRealtimeNanos()
        return providers
            .mapNotNull { runCatching { manager.getLastKnownLocation(it) }.getOrNull() }
            .filter { (now - it.elapsedRealtimeNanos) / 1_000_000L <= maxAgeMs }
            .maxByOrNull { it.elapsedRealtimeNanos }
    }

    private suspend fun currentFix(manager: LocationManager, provider: String): Location? =
        suspendCancellableCoroutine { cont ->
            val signal = CancellationSignal()
            cont.invokeOnCancellation { signal.cancel() }
            try {
                LocationManagerCompat.getCurrentLocation(manager, provider, signal, { it.run() }, Consumer { cont.resume(it) })
            } catch (e: SecurityException) {
                cont.resume(null)
            }
        }

    companion object {
        private const val FRESH_MS = 30_000L
        private const val STALE_MS = 10 * 60_000L
        private const val FIX_TIMEOUT_MS = 15_000L
    }
}
