/*
 * Builds the nearby-friends screen by merging three sources into one ranked list: Bluetooth
 * devices from `bleDiscovery`, server results from `geoDiscovery`, and accepted contacts whose
 * live position comes from `app.realtime`. Permission state gates which discovery runs.
 * `LaunchedEffect` blocks start or restart each search when a grant, the radius, the PIN or the
 * search session changes, and a `DisposableEffect` stops both searches when the screen leaves
 * composition. People with a meeting point are also drawn on a small radar canvas around the
 * user's own location. The helper functions check permissions, compute distance and bearing, and
 * format metres.
 */
package app.zenveren.ui3

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.zenveren.ZenverenApp
import java.util.Locale
import kotlin.math.cos
import kotlin.math.sin
import nearby.BluetoothSearchState
import nearby.LocationSearchState
import nearby.NearbyConfig

val nearMeIcon: ImageVector = vectorIcon("near_me", "M21,3L3,10.53v0.98l6.84,2.65L12.48,21h0.98L21,3z")

/**
 * Fine and coarse are requested together, but the screen only checks the coarse grant to decide
 * whether location search may run.
 */
val locationPermissions = listOf(
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_COARSE_LOCATION
)

/**
 * Draws concentric rings with the user at the centre and one dot per person who has a `meet`
 * point. The scale is set so that the farthest person lands on the outer ring.
 */
@Composable
fun showNearbyMap(location: Location, people: ArrayList<NearbyFriend>) {
    val colors = LocalAppColors.current
    // (person, distance in meters, bearing in degrees)
    val points = people.mapNotNull { person ->
        person.meet?.let { point ->
            Triple(
                person,
                computeDistanceAndBearing(location, point.latitude, point.longitude).first,
                computeDistanceAndBearing(location, point.latitude, point.longitude).second,
            )
        }
    }
    // With no points, the scale defaults to 100 m. A farthest distance under 50 m is raised to 50
    // m, so very close people are not pushed out to the edge.
    val farthest = points.maxOfOrNull { it.second } ?: 100.0F
    val radiusMeters = if (farthest < 50.0F) 50.0F else farthest
    Canvas(modifier = Modifier.fillMaxWidth().height(260.dp).padding(vertical = 8.dp)) {
        // Half the shorter side of the canvas maps to `radiusMeters`. The three rings mark one
        // third, two thirds and all of that distance.
        val maxRadius = size.minDimension / 2f
        for (ring in 1..3) {
            drawCircle(
                color = colors.outline,
                radius = maxRadius * ring / 3f,
                center = center,
                style = Stroke(width = 1.dp.toPx()),
            )
        }
        drawCircle(color = PrimaryColor, radius = 6.dp.toPx(), center = center)
        for ((_, distance, bearing) in points) {
            // For example, with `radiusMeters` = 200 and a person 100 m away, the dot sits at half
            // of `maxRadius`, between the first and second rings.
            val scaled = distance / radiusMeters * maxRadius
            // Bearing 0 points up (north)
            val angle = Math.toRadians((bearing - 90f).toDouble())
            drawCircle(
                color = colors.textPrimary,
                radius = 5.dp.toPx(),
                center = Offset(
                    center.x + (scaled * cos(angle)).toFloat(),
                    center.y + (scaled * sin(angle)).toFloat(),
                ),
            )
        }
    }
}

/**
 * Asks the user to grant location access, with confirm and dismiss delegated to the caller's
 * callbacks.
 */
@Composable
fun showEnableLocationDialog(onEnable: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onEnable) { Text("Berikan izin") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Nanti") }
        },
        title = { Text("Aktifkan lokasi") },
        text = {
            Text(
                "Untuk menemukan teman terdekat, izinkan aplikasi membaca lokasi perkiraan Anda. " +
                        "Jarak dihitung di perangkat dan hanya menjadi perkiraan kasar, bukan titik pasti. " +
                        "Bluetooth opsional untuk penemuan perangkat yang lebih cepat.",
            )
        },
    )
}

/**
 * Entry screen for finding nearby people. `onInvite` receives the person's id and display name.
 */
@Composable
fun showFindFriendsScreen(
    app: ZenverenApp,
    onBack: () -> Unit,
    onInvite: (String, String) -> Unit,
) {
    val context = LocalContext.current
    val colors = LocalAppColors.current
    val bleDiscovery = app.bleDiscovery
    val geoDiscovery = app.geoDiscovery
    val bleDevices by bleDiscovery.devices.collectAsState()
    val bleState by bleDiscovery.state.collectAsState()
    val serverNearby by geoDiscovery.nearby.collectAsState()
    val locationStatus by geoDiscovery.status.collectAsState()
    val pin by app.realtime.pin.collectAsState()
    // The flow is remembered so recomposition does not create a new instance. A new instance would
    // make `collectAsState` drop and restart the collection.
    val contactsFlow = remember { app.database.contactDao().observeAll() }
    val contacts by contactsFlow.collectAsState(initial = emptyList())
    // Holds the `nearbyId` of every contact whatever its status. It is used only to hide the
    // invite button for people already in the contact list.
    val contactIds = remember(contacts) { contacts.mapNotNull { it.nearbyId }.toSet() }
    // Only accepted contacts with a `nearbyId` are kept, which is why the `!!` in the key selector
    // cannot fail.
    val acceptedContacts = remember(contacts) {
        contacts
            .filter { it.status == "ACCEPTED" && it.nearbyId != null }
            .associateBy { it.nearbyId!! }
    }
    val contactLocations by app.realtime.contactLocations.collectAsState()
    val location by geoDiscovery.location.collectAsState()

    // Both grants are read once at first composition and afterwards only refreshed in the launcher
    // callback.
    var coarseOk by remember {
        mutableStateOf(hasAllPermissions(context, listOf(Manifest.permission.ACCESS_COARSE_LOCATION)))
    }
    var bluetoothOk by remember { mutableStateOf(hasAllPermissions(context, getRequiredPermissions())) }
    var permissionDenied by remember { mutableStateOf(false) }
    var radiusKm by remember { mutableIntStateOf(5) }
    var searchSession by remember { mutableIntStateOf(0) }

    // The callback ignores the result map and re-reads the actual grants. `permissionDenied`
    // becomes true only when both the location and the Bluetooth sets are still missing after a
    // request.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { _ ->
        coarseOk = hasAllPermissions(context, listOf(Manifest.permission.ACCESS_COARSE_LOCATION))
        bluetoothOk = hasAllPermissions(context, getRequiredPermissions())
        permissionDenied = !coarseOk && !bluetoothOk
    }

    BackHandler(onBack = onBack)

    // Requests everything once on first composition if either set is missing. `distinct()` matters
    // because below API 31 `ACCESS_FINE_LOCATION` appears in both lists.
    LaunchedEffect(Unit) {
        if (!coarseOk || !bluetoothOk) {
            launcher.launch((locationPermissions + getRequiredPermissions()).distinct().toTypedArray())
        }
    }

    // Starting again on a new `searchSession` is what makes "Cari lagi" restart the search.
    // `radiusKm` is read at launch time only.
    LaunchedEffect(coarseOk, searchSession) {
        if (coarseOk) {
            geoDiscovery.start(radiusKm)
        }
    }

    // Radius changes go to `setRadius` instead of restarting the location search. This effect also
    // runs once on first composition.
    LaunchedEffect(radiusKm) {
        if (coarseOk) {
            geoDiscovery.setRadius(radiusKm)
        }
    }

    // Bluetooth discovery restarts when the PIN changes, so the value passed to `start` stays
    // current.
    LaunchedEffect(bluetoothOk, pin, searchSession) {
        if (bluetoothOk) {
            bleDiscovery.start(app, pin)
        }
    }

    // Both searches stop when the screen leaves composition, whichever of them was started.
    DisposableEffect(Unit) {
        onDispose {
            bleDiscovery.stop()
            geoDiscovery.stop()
        }
    }

    // Entries are keyed by id in a `LinkedHashMap`: Bluetooth first, then server results not
    // already present, then accepted contacts, which replace any earlier entry with the same key.
    val people = remember(bleDevices, serverNearby, acceptedContacts, contactLocations, location) {
        val entries = LinkedHashMap<String, NearbyFriend>()
        for (device in bleDevices) {
            val id = device.id
            val name = device.name
            var rssi = device.rssi
            // The label is taken from the raw RSSI. The clamp below affects only the rank.
            val proximity = if (rssi >= -60) "Sangat dekat" else if (rssi >= -75) "Dekat" else "Agak jauh"
            if (rssi > 0) {
                rssi = 0
            }
            // Bluetooth hits rank before server results; a stronger signal ranks first
            entries[id] = NearbyFriend(id, name, proximity, rssi * -1 - 1000, null, null)
        }
        for (user in serverNearby) {
            val id = user.id
            val distanceKm = user.distanceKm
            if (!entries.containsKey(id)) {
                val name = user.name ?: "Pengguna Wuzchat"
                // Server rank is `distanceKm` itself, so these entries follow Bluetooth ones as
                // long as the distance is not negative.
                entries[id] = NearbyFriend(id, name, "\u00b1 di bawah $distanceKm km", distanceKm, null, null)
            }
        }
        for ((key, contact) in acceptedContacts) {
            val point = contactLocations[contact.userId]
            val existing = entries[key]
            // A contact is listed only if it was found by Bluetooth or the server, or if it has a
            // live location.
            if (existing == null && point == null) {
                continue
            }
            val here = location
            val label = if (point != null && here != null) {
                val (distance, bearing) = computeDistanceAndBearing(here, point.latitude, point.longitude)
                // One of eight compass sectors of 45 degrees each
                formatDistance(distance) + " ke " + listOf(
                    "utara", "timur laut", "timur", "tenggara", "selatan",
                    "barat daya", "barat", "barat laut"
                )[((bearing % 360.0F + 360.0F) % 360.0F / 45.0F + 0.5F).toInt() % 8]
            } else if (existing != null) {
                // Without both positions, the contact keeps the label from its Bluetooth or server
                // entry.
                existing.distanceLabel ?: "Menunggu lokasi"
            } else {
                "Menunggu lokasi"
            }
            // Rank -3000 puts accepted contacts ahead of every Bluetooth entry, since those are
            // all at least -1000.
            entries[key] = NearbyFriend(key, contact.displayName, label, -3000, contact.userId, point)
        }
        // `sortedBy` is stable, so equal ranks keep their insertion order.
        entries.values.sortedBy { it.rank }
    }
    // Only people with a meeting point go to the map; everyone stays in the list.
    val withMeet = people.filterTo(ArrayList()) { it.meet != null }
    // Both `RUNNING` and `LOCATING` count as an active location search. For Bluetooth, scanning
    // without advertising (`SCAN_ONLY`) also counts.
    val searching = locationStatus == LocationSearchState.RUNNING ||
            locationStatus == LocationSearchState.LOCATING ||
            bleState == BluetoothSearchState.RUNNING ||
            bleState == BluetoothSearchState.SCAN_ONLY

    Column(modifier = Modifier.fillMaxSize().systemBarsPadding()) {
        AppTopBar("Temukan teman", "Lokasi dan Bluetooth", onBack)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colors.surface)
                .padding(horizontal = 16.dp, vertical = 12.dp),
        ) {
            Text("Radius", color = colors.textSecondary, style = MaterialTheme.typography.labelMedium)
            Spacer(modifier = Modifier.height(6.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Tapping a chip changes `radiusKm`, which triggers the `setRadius` effect above.
                for (km in NearbyConfig.radiusOptions()) {
                    val selected = km == radiusKm
                    Box(
                        modifier = Modifier
                            .border(1.dp, if (selected) PrimaryColor else colors.outline, CircleShape)
                            .background(if (selected) colors.selectedBackground else colors.surface, CircleShape)
                            .clickable { radiusKm = km }
                            .padding(horizontal = 14.dp, vertical = 6.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            "$km km",
                            color = if (selected) colors.onSelected else colors.textPrimary,
                            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(10.dp))
            // The checks run in this order, so a missing permission is shown before any location
            // state, and location problems are shown before the generic searching text.
            val statusText = if (!coarseOk && !bluetoothOk) {
                "Wuzchat butuh izin lokasi atau perangkat sekitar untuk mencari."
            } else if (locationStatus == LocationSearchState.LOCATION_OFF) {
                "Lokasi ponsel mati. Nyalakan untuk mencari dalam radius $radiusKm km. Bluetooth tetap mencari yang sangat dekat."
            } else if (locationStatus == LocationSearchState.LOCATING) {
                "Mencari lokasi Anda lewat GPS dan jaringan\u2026"
            } else if (locationStatus == LocationSearchState.NO_FIX) {
                "Lokasi belum didapat. Coba dekat jendela atau di luar ruangan."
            } else if (locationStatus == LocationSearchState.OFFLINE) {
                "Tidak tersambung ke server. Bluetooth tetap mencari yang sangat dekat."
            } else if (searching) {
                "Mencari dalam radius $radiusKm km. Anda juga terlihat sebagai PIN " +
                        (pin ?: "") + " oleh yang membuka layar ini."
            } else {
                "Pencarian berhenti untuk menghemat baterai."
            }
            Text(statusText, color = colors.textSecondary, style = MaterialTheme.typography.bodyMedium)
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (!coarseOk && !bluetoothOk) {
                    // After a request left both sets missing, Android may no longer show the
                    // dialog, so the button opens the app's system settings page instead.
                    Button(onClick = {
                        if (permissionDenied) {
                            context.startActivity(
                                Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", context.packageName, null),
                                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                        } else {
                            launcher.launch((locationPermissions + getRequiredPermissions()).distinct().toTypedArray())
                        }
                    }) {
                        Text(if (permissionDenied) "Buka pengaturan" else "Izinkan akses")
                    }
                } else if (locationStatus == LocationSearchState.LOCATION_OFF) {
                    Button(onClick = {
                        context.startActivity(
                            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    }) {
                        Text("Nyalakan lokasi")
                    }
                } else if (searching) {
                    CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        "Berhenti sendiri setelah 5 menit",
                        color = colors.textSecondary,
                        style = MaterialTheme.typography.bodySmall,
                    )
                } else {
                    // Incrementing the session re-runs both start effects keyed on
                    // `searchSession`.
                    Button(onClick = { searchSession++ }) {
                        Text("Cari lagi")
                    }
                }
            }
        }
        if (people.isEmpty()) {
            Column(
                modifier = Modifier.fillMaxSize().padding(32.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Icon(nearMeIcon, contentDescription = null, modifier = Modifier.size(48.dp), tint = colors.iconMuted)
                Spacer(modifier = Modifier.height(12.dp))
                Text("Belum ada yang terlihat", style = MaterialTheme.typography.titleMedium)
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    "Hanya orang yang juga membuka Temukan teman yang muncul di sini. Kontak Anda muncul dengan lokasi tepat untuk bertemu. Coba perbesar radius.",
                    color = colors.textSecondary,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        } else {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // The map is added as the first list item only when the user's own position is
                // known and at least one person has a meeting point.
                val here = location
                if (here != null && withMeet.isNotEmpty()) {
                    item { showNearbyMap(here, withMeet) }
                }
                // Ids are unique because they come from the map keys, so they work as stable item
                // keys.
                items(people, key = { it.id }) { person ->
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(person.name ?: "", color = colors.textPrimary)
                            Text(
                                person.distanceLabel ?: "",
                                color = colors.textSecondary,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                        // Everyone in the contact list, whether accepted or not, gets no invite
                        // button.
                        if (person.id !in contactIds) {
                            TextButton(onClick = { onInvite(person.id, person.name ?: "") }) { Text("Undang") }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Returns true only if every permission in the list is granted. An empty list also gives true.
 */
fun hasAllPermissions(context: Context, permissions: List<String>): Boolean =
    permissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

/**
 * From API 31, Bluetooth scanning and advertising have their own runtime permissions. Below that,
 * fine location is used for Bluetooth scanning.
 */
fun getRequiredPermissions(): List<String> =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE)
    } else {
        listOf(Manifest.permission.ACCESS_FINE_LOCATION)
    }

fun computeDistanceAndBearing(
    user: Location,
    lat: Double,
    lng: Double,
): Pair<Float, Float> {
    // `distanceBetween` writes the distance in metres to index 0 and the initial bearing in
    // degrees to index 1. The final bearing at index 2 is not requested here.
    val results = FloatArray(2)
    Location.distanceBetween(user.latitude, user.longitude, lat, lng, results)
    return results[0] to results[1]
}

/**
 * Distances under 1000 m are truncated to whole metres, so 999.7 gives "999 m". Larger values use
 * one decimal in the Indonesian locale, so 1500 gives "1,5 km".
 */
fun formatDistance(meters: Float): String =
    if (meters < 1000.0F) "${meters.toInt()} m" else "%.1f km".format(Locale.forLanguageTag("id"), meters / 1000.0F)
