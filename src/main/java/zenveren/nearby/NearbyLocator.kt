/*
 * Polls the device location for up to five minutes and, on each 20-second tick, asks
 * ChatRepository for nearby people within searchRadius. It publishes the results, the status and
 * the latest fix through three state flows. Pins that match the relay lookup get a meeting request
 * and shorten the location refresh interval. reset cancels locationJob and clears every published
 * value.
 */
package zenveren.nearby

import android.content.Context
import android.location.Location
import android.util.Log
import app.chat.ChatRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import lf.q_2
import lf.*
import location.LocationChecker
import app.zenveren.net.NearbyRemotePerson
import relay.RelayClient

class NearbyLocator(context: Context, private val api: ChatRepository, @JvmField val scope: CoroutineScope, private val relay: RelayClient) {

    private val locationProvider = LocationChecker(context.applicationContext)

    private val _statusFlow = MutableStateFlow<List<NearbyRemotePerson>>(emptyList())
    val statusFlow = _statusFlow

    private val _stateFlow = MutableStateFlow(LocatorStatus.IDLE)
    val stateFlow = _stateFlow

    private val _locationFlow = MutableStateFlow<Location?>(null)
    val locationFlow = _locationFlow

    @JvmField var searchRadius: Int = 5

    @JvmField var locationJob: Job? = null
    private var lastLocation: Location? = null
    private var lastFixTime: Long = 0L
    /**
     * Set by each successful search; it selects the 20- or 90-second refresh interval in
     * pollLocation.
     */
    private var hasNearbyMatches = false

    private suspend fun refreshLocation() {
        runCatching { api.emitStartup() }
    }

    private suspend fun searchNearbyByLocation(location: Location) {
        try {
            val nearby = api.loadNearbyItems(location.latitude, location.longitude, searchRadius)
            _statusFlow.value = nearby
            _stateFlow.value = LocatorStatus.RUNNING

            // Only pins from the search result that are keys of this lookup count as matches;
            // mapNotNull drops the rest.
            val selfPin = relay()
            val matchedPins = nearby.mapNotNull { selfPin[it.pin] }
            hasNearbyMatches = matchedPins.isNotEmpty()

            // Each request is wrapped separately, so one failure is logged and the remaining
            // requests still go out.
            matchedPins.forEach { otherPin ->
                runCatching {
                    api.sendMeetingRequest(otherPin, location.latitude, location.longitude, location.accuracy)
                }.onFailure {
                    Log.w("ZenverenNearby", "lokasi bertemu gagal: ${it.javaClass.simpleName}")
                }
            }
        } catch (e: q_2) {
            // Rate limiting (HTTP 429) keeps the current state.
            if (e.f == 429) return
            _stateFlow.value = LocatorStatus.OFFLINE
        } catch (e: Exception) {
            // Rethrown so that cancelling the coroutine does not turn into an OFFLINE status.
            if (e is CancellationException) throw e
            Log.w("ZenverenNearby", "cari lewat lokasi gagal: ${e.javaClass.simpleName}")
            _stateFlow.value = LocatorStatus.OFFLINE
        }
    }

    internal suspend fun CoroutineScope.pollLocation() {
        if (!locationProvider.isEnabled()) {
            _stateFlow.value = LocatorStatus.LOCATION_OFF
            return
        }

        // The loop runs at most five minutes from entry, or until the coroutine is cancelled.
        val endTime = System.currentTimeMillis() + 5 * 60_000L
        while (isActive && System.currentTimeMillis() < endTime) {
            val now = System.currentTimeMillis()
            val pollInterval = if (hasNearbyMatches) 20_000L else 90_000L
            // Example: with no matches, a fix taken at 0 s is reused at the 20, 40, 60 and 80 s
            // ticks and refreshed at 100 s; with matches it is refreshed on every tick.
            val needsRefresh = lastLocation == null || now - lastFixTime >= pollInterval

            if (needsRefresh) {
                if (lastLocation == null) {
                    _stateFlow.value = LocatorStatus.LOCATING
                }
                // A null result keeps the previous fix, so searches go on with the older location;
                // NO_FIX appears only while no fix has ever been obtained.
                val newLocation = locationProvider.fetchLocation()
                if (newLocation != null) {
                    lastLocation = newLocation
                    lastFixTime = now
                    _locationFlow.value = newLocation
                }
            }

            val current = lastLocation
            if (current == null) {
                _stateFlow.value = LocatorStatus.NO_FIX
            } else {
                searchNearbyByLocation(current)
            }

            delay(20_000L)
        }

        refreshLocation()
    }

    fun reset() {
        locationJob?.cancel()
        locationJob = null
        // lastFixTime is left unchanged, because a null lastLocation already forces a fetch on the
        // next poll.
        lastLocation = null
        hasNearbyMatches = false
        _locationFlow.value = null
        _statusFlow.value = emptyList()
        _stateFlow.value = LocatorStatus.IDLE
        api.eventFlow.value = emptySet()
        scope.launch { refreshLocation() }
    }
}
