/*
 * Collects flow values and routes each one by the mode set at construction, casting it to the type
 * that mode expects. Mode 0 turns a list into a NotifyState policy and starts or stops the socket
 * connect loop and the foreground service to match. Mode 1 passes connection states to
 * onConnectionState, and any other mode shows or clears update notifications. A value of the wrong
 * type for the mode fails the cast in emit with a ClassCastException.
 */
package app.zenveren.ui

import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import app.zenveren.ZenverenApp
import app.zenveren.installer.UpdateState
import app.zenveren.net.ConnectionState
import app.zenveren.service.ZenverenService
import app.notify.NotifyState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import notifications.PairingExecutor

// Pengumpul alur untuk tiga sumber, dipilih lewat mode:
//   0 = kebijakan latar (sambungan WebSocket dan foreground service),
//   1 = status koneksi,
//   2 = status pembaruan aplikasi (notifikasi kemajuan).
class ZenverenServiceController(private val app: ZenverenApp, private val mode: Int) : FlowCollector<Any?> {

    /**
     * This secondary constructor fixes the mode at 1, the connection-state path.
     */
    constructor(scope: CoroutineScope, app: ZenverenApp) : this(app, 1)

    // Saat ONLINE, beri tahu repositori; kegagalan diabaikan.
    suspend fun onConnectionState(state: ConnectionState) {
        if (state == ConnectionState.ONLINE) {
            // The current wall-clock time in milliseconds is passed along as the moment the
            // connection came online.
            runCatching { app.repository().onOnline(System.currentTimeMillis()) }
        }
    }

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                val policy = NotifyState.of(value as List<*>)
                if (policy.connected) {
                    val socket = app.socket()
                    val job = socket.connectJob
                    // A loop is launched only when there is no job or the old one is no longer
                    // active, so repeated connected policies never run two loops.
                    if (job == null || !job.isActive) {
                        socket.connectJob = socket.scope.launch { socket.connectLoop() }
                    }
                } else {
                    // Teardown cancels and clears the job before closing the socket with code
                    // 1000, the WebSocket normal-closure code. It then drops the socket reference
                    // and publishes OFFLINE.
                    val socket = app.socket()
                    socket.connectJob?.cancel()
                    socket.connectJob = null
                    socket.webSocket?.close(1000, null)
                    socket.webSocket = null
                    socket.state.value = ConnectionState.OFFLINE
                }
                if (policy.serviceEnabled) {
                    // Android can refuse a foreground-service start with an IllegalStateException.
                    // Only the exception's class name is logged, and emit then returns normally.
                    try {
                        app.startForegroundService(
                            Intent(app, ZenverenService::class.java),
                        )
                    } catch (e: IllegalStateException) {
                        Log.w("Zenveren", "layanan tidak bisa dimulai: ${e.javaClass.simpleName}")
                    }
                } else {
                    app.stopService(Intent(app, ZenverenService::class.java))
                }
            }
            1 -> onConnectionState(value as ConnectionState)
            else -> {
                val state = value as UpdateState
                val nm = NotificationManagerCompat.from(app)
                when (state) {
                    is UpdateState.Downloading -> {
                        // Notification 30 is cleared, and progress is posted under id 31. The
                        // other update states reuse id 31, so each one replaces the previous
                        // notification.
                        nm.cancel(30)
                        val fraction = state.fraction
                        val b = PairingExecutor.builder(app)
                        b.setContentTitle("Mengunduh pembaruan Obrolan")
                        // With fraction 0.42 the text reads "42%" and the bar shows 42 of 100. A
                        // null fraction shows "Menyambung..." with an indeterminate bar.
                        b.setContentText(if (fraction == null) "Menyambung..." else "${(fraction * 100).toInt()}%")
                        b.setProgress(100, ((fraction ?: 0f) * 100).toInt(), fraction == null)
                        b.setOngoing(true)
                        b.setOnlyAlertOnce(true)
                        b.setSilent(true)
                        b.setContentIntent(PairingExecutor.installIntent(app))
                        PairingExecutor.show(app, 31, b)
                    }
                    UpdateState.Downloaded -> {
                        val b = PairingExecutor.builder(app)
                        b.setContentTitle("Memasang pembaruan Obrolan")
                        // A max of 0 with indeterminate set gives a spinner-style bar. This
                        // notification, unlike the download one, is not marked ongoing.
                        b.setProgress(0, 0, true)
                        b.setOnlyAlertOnce(true)
                        b.setSilent(true)
                        b.setContentIntent(PairingExecutor.installIntent(app))
                        PairingExecutor.show(app, 31, b)
                    }
                    is app.zenveren.installer.Failed -> {
                        val b = PairingExecutor.builder(app)
                        b.setContentTitle("Pembaruan Obrolan belum terpasang")
                        b.setContentText(state.message)
                        b.setContentIntent(PairingExecutor.installIntent(app))
                        // The failure notice is neither silent nor ongoing, and it closes itself
                        // when tapped.
                        b.setAutoCancel(true)
                        PairingExecutor.show(app, 31, b)
                    }
                    UpdateState.Idle, UpdateState.PermissionRequired ->
                        nm.cancel(31)
                }
            }
        }
    }

}
