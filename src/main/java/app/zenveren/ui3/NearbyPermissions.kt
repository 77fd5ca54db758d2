package app.zenveren.ui3

import android.Manifest
import android.os.Build
import androidx.compose.runtime.MutableState

/** Izin layar teman terdekat: lokasi, dan Bluetooth untuk pencarian di sekitar. */
object NearbyFriendsScreen {
    val locationPermissions = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    fun nearbyPermissions(): List<String> =
        if (Build.VERSION.SDK_INT >= 31) listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE)
        else listOf(Manifest.permission.ACCESS_FINE_LOCATION)

    fun isLocationGranted(granted: MutableState<Boolean>): Boolean = granted.value

    fun isNearbyGranted(granted: MutableState<Boolean>): Boolean = granted.value
}
