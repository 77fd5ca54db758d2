package zenveren.nearby

import app.zenveren.Phone
import app.zenveren.befriend
import app.zenveren.StandIn
import app.zenveren.eventually
import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import app.chat.ChatAccount
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import location.LocationChecker
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Two phones a kilometre apart find each other through the server's nearby radius. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NearbyTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val opened = ArrayList<Phone>()

    @After
    fun closeAll() = opened.forEach(Phone::close)

    @Test
    fun accountsNearEachOtherSeeEachOtherWithinRadius(): Unit = runBlocking(Dispatchers.IO) {
        val budi = account("budi-sekitar.db")
        val sari = account("sari-sekitar.db")
        val budiPin = budi.storeCredentials("Budi").pin
        val sariPin = sari.storeCredentials("Sari").pin
        val sariId = befriend(budi, sari, sariPin, "Sari")

        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = context.getSystemService(LocationManager::class.java)
        shadowOf(manager).setLocationEnabled(true)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val gps = LocationChecker(context)

        moveTo(manager, -6.2000, 106.8166)
        val atBudi = gps.fetchLocation()!!
        // Sari has not searched from any place yet, so Budi's first search finds no one.
        assertEquals(emptyList<String>(), budi.loadNearbyItems(atBudi.latitude, atBudi.longitude, 5).map { it.pin })
        // Sari stands about 1.1 km south of Budi.
        moveTo(manager, -6.2100, 106.8166)
        val atSari = gps.fetchLocation()!!
        assertEquals(-6.2100, atSari.latitude, 1e-9)
        // 0.01 degrees of latitude is about 6371 × π / 180 × 0.01 ≈ 1.11 km. That is inside the 5
        // km radius, and the server's nearby reply rounds it up to a withinKm of 2.
        assertEquals(listOf(budiPin to 2), sari.loadNearbyItems(atSari.latitude, atSari.longitude, 5).map { it.pin to it.withinKm })
        // Budi searches again from his first fix, which has not changed, and now finds Sari.
        assertEquals(listOf(sariPin), budi.loadNearbyItems(atBudi.latitude, atBudi.longitude, 5).map { it.pin })
        assertEquals(setOf(sariId), budi.eventFlow.value)
        // Her meeting request carries her place, which Budi's nearby screen puts on its map.
        sari.sendMeetingRequest(budiPin, atSari.latitude, atSari.longitude, atSari.accuracy)
        // This is read through eventually because the meeting request reaches Budi separately from
        // Sari's call returning.
        assertEquals(-6.2100, eventually { budi.contactLocations.value[sariId] }.latitude, 1e-9)
        // With a 1 km radius, Sari's 1.11 km is too far, so the same search comes back empty.
        assertEquals(emptyList<String>(), budi.loadNearbyItems(atBudi.latitude, atBudi.longitude, 1).map { it.pin })

        sari.emitStartup()
        assertEquals(emptyList<String>(), budi.loadNearbyItems(atBudi.latitude, atBudi.longitude, 5).map { it.pin })
        assertEquals(emptySet<String>(), budi.eventFlow.value)
    }

    private fun moveTo(manager: LocationManager, latitude: Double, longitude: Double) =
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            // The 20 m accuracy is what atSari.accuracy carries into Sari's meeting request.
            accuracy = 20f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })

    /** The messenger part of ZenverenApp.init(), on its own database file and socket. */
    private fun account(dbName: String): ChatAccount = Phone(context, dbName).also { opened.add(it) }.account


    companion object {
        @BeforeClass @JvmStatic
        fun startServer() = StandIn.start()

        @AfterClass @JvmStatic
        fun stopServer() = StandIn.stop()
    }
}
