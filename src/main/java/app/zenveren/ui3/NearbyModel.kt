package app.zenveren.ui3

import android.location.Location
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import app.chat.ChatAccount
import app.database.AppDao
import app.database.ContactEntity
import app.zenveren.ZenverenApp
import app.zenveren.data.AppDatabase
import app.zenveren.net.NearbyRemotePerson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import zenveren.nearby.NearbyLocator
import zenveren.nearby.NearbyPerson
import zenveren.nearby.NearbyScanner

/** Satu orang di layar teman sekitar: kontak, perangkat Bluetooth atau hasil server, urut menurut [rank]. */
data class NearbyFriend(val id: String, val name: String?, val distanceLabel: String?, val rank: Int, val userId: String?, val meet: Location?)

/** Pencarian Bluetooth LE ([NearbyScanner]) dan pencarian lewat lokasi dan server ([NearbyLocator]) layar teman sekitar. */
val ZenverenApp.bleDiscovery: NearbyScanner get() = discovery
val ZenverenApp.geoDiscovery: NearbyLocator get() = nearbyLocator
val ZenverenApp.realtime: ChatAccount get() = messenger
val ZenverenApp.database: AppDatabase get() = database()

val NearbyScanner.devices get() = peopleFlow
val NearbyScanner.state get() = stateFlow
fun NearbyScanner.stop() = stopScanning()

/** Perangkat Bluetooth dikenali dari PIN yang disiarkannya. */
val NearbyPerson.id: String get() = pin

val NearbyLocator.nearby get() = statusFlow
val NearbyLocator.status get() = stateFlow
val NearbyLocator.location get() = locationFlow

/** Memulai pencarian lewat lokasi dalam [radiusKm] km ([StateSyncCoroutine] jenis 0). */
suspend fun NearbyLocator.start(radiusKm: Int) = coroutineScope {
    @Suppress("UNCHECKED_CAST")
    (StateSyncCoroutine(this@start, mutableStateOf(true), mutableIntStateOf(radiusKm), null, 0) as suspend CoroutineScope.() -> Unit)(this)
}

/** Mengganti radius; pencarian dimulai ulang hanya bila radiusnya berubah ([StateSyncCoroutine] jenis 1). */
suspend fun NearbyLocator.setRadius(radiusKm: Int) = coroutineScope {
    @Suppress("UNCHECKED_CAST")
    (StateSyncCoroutine(this@setRadius, mutableStateOf(true), mutableIntStateOf(radiusKm), null, 1) as suspend CoroutineScope.() -> Unit)(this)
}

fun NearbyLocator.stop() = reset()

val NearbyRemotePerson.id: String get() = pin
val NearbyRemotePerson.distanceKm: Int get() = withinKm

/** Kontak di layar teman sekitar: dikenali lewat PIN-nya ([nearbyId]), id akunnya [userId]. */
val ContactEntity.nearbyId: String? get() = pin
val ContactEntity.status: String get() = state
val ContactEntity.userId: String get() = accountId

fun AppDao.observeAll() = observeContacts()
