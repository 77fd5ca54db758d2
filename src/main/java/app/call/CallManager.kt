package app.call

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.chat.ChatAccount
import app.chat.Payload
import app.notify.NotificationAssets
import app.signaling.WorkNameHolder
import app.zenveren.MainActivity
import history.CallEntry
import history.EventBuilder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Panggilan berdua untuk layar dan layanan: [connection] menjalankan panggilan di atas [engine], sinyalnya lewat
 * messenger; [state] adalah tampilannya, dengan nada dering dan notifikasi panggilan masuk.
 */
class CallManager(
    val engine: WebRtcCall,
    nameResolver: suspend (String) -> String?,
    appScope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
    private val messengerProvider: () -> ChatAccount,
    private val foregroundProvider: () -> Boolean,
) {
    /** Semua perubahan berjalan berurutan di [dispatcher]. */
    val scope: CoroutineScope = CoroutineScope(appScope.coroutineContext + dispatcher + CallExceptionHandler(CoroutineExceptionHandler.Key, 0))
    /** Whether an incoming call is refused as busy besides one in progress here; ZenverenApp sets it (a group call). */
    var callPolicy: () -> Boolean = { false }
    val connection = CallConnection(engine, WorkNameHolder(engine.context, nameResolver, messengerProvider), appScope, dispatcher, { callPolicy() }, { call, _ -> record(call) })

    /** Where ended calls are written; ZenverenApp sets its call history. */
    var history: EventBuilder? = null
    private var outgoingCallId: String? = null

    val state = MutableStateFlow(CallUiState())
    val publicState: StateFlow<CallUiState> = state

    private val jobs = DirectCallJobs(this)
    private val tones = CallTonePlayer(engine.context)
    private var connectJob: Job? = null
    private var resetJob: Job? = null
    private var statsJob: Job? = null

    init {
        connection.controller = this
        // Unconfined: each snapshot is applied as it is published.
        scope.launch(Dispatchers.Unconfined) { connection.state.collect(::publish) }
    }

    /** Mulai panggilan keluar ke [peerId]. */
    fun startCall(peerId: String, video: Boolean) {
        scope.launch { jobs.start(peerId, video) }
    }

    fun update(peerId: String, video: Boolean) = startCall(peerId, video)

    /** Terima panggilan masuk. */
    fun accept() {
        scope.launch { connection.accept() }
    }

    /** Tolak atau tutup panggilan; peer diberi tahu. */
    fun endCall(reason: String?) {
        scope.launch { CallConnection.checkCallTimeout(connection, reason) }
    }

    fun toggleMute() {
        scope.launch {
            connection.watchdog(5).invoke(this)
            connection.audioMuted = state.value.muted
        }
    }

    fun toggleCamera() {
        scope.launch { connection.toggleCamera() }
    }

    fun switchCamera() {
        scope.launch(block = connection.watchdog(4))
    }

    /** Nyalakan atau matikan track video lokal sesuai `localTrackOff`, misalnya saat aplikasi ke latar belakang. */
    fun applyLocalTrack() {
        val current = state.value
        engine.setCameraEnabled(current.cameraEnabled && !current.localTrackOff)
    }

    fun setBackground(background: Boolean) {
        scope.launch {
            state.update { it.copy(localTrackOff = background) }
            applyLocalTrack()
        }
    }

    /** Sinyal `webrtc_*` panggilan berdua dari [from], diteruskan messenger setelah didekripsi. */
    suspend fun onSignal(from: String, type: String, payload: Payload) {
        withContext(dispatcher) { connection.onSignal(from, payload) }
    }

    /** The scope that [app.zenveren.ui.MessageNotifier] sends in; the same as [scope]. */
    val callScope: CoroutineScope get() = scope

    suspend fun send(to: String, payload: Payload) = messengerProvider().sendSignal(to, "webrtc_" + payload.a, payload)

    /** ENDED dengan alasannya tampil dulu; [DirectCallJobs.clearEndedState] mengosongkannya 2 detik kemudian. */
    private fun publish(snapshot: CallSnapshot) {
        val phase = when (snapshot.state) {
            CallState.IDLE -> return
            CallState.OUTGOING, CallState.RINGING -> CallStatus.OUTGOING
            CallState.INCOMING -> CallStatus.INCOMING
            CallState.CONNECTING -> CallStatus.CONNECTING
            CallState.ACTIVE -> CallStatus.ACTIVE
            CallState.ENDED -> CallStatus.ENDED
        }
        state.update { current ->
            val base = if (current.callId == snapshot.callId) current else CallUiState()
            base.copy(
                phase = phase, callId = snapshot.callId, peerId = snapshot.peerId, peerName = snapshot.peerName,
                isVideo = snapshot.isVideo, cameraEnabled = snapshot.cameraOn, remoteVideo = snapshot.remoteVideo,
                reconnecting = snapshot.reconnecting, connectedAt = snapshot.connectedAt, endReason = snapshot.endReason,
            )
        }
        if (phase == CallStatus.OUTGOING) outgoingCallId = snapshot.callId
        tones.playForPhase(phase)
        notifyIncoming(snapshot.takeIf { phase == CallStatus.INCOMING })
        if (phase != CallStatus.CONNECTING) connectJob?.cancel()
        else if (connectJob?.isActive != true) connectJob = scope.launch { jobs.failAfterTimeout() }
        if (phase == CallStatus.ACTIVE && statsJob?.isActive != true) statsJob = scope.launch { jobs.logStatsPeriodically() }
        resetJob?.cancel()
        if (phase == CallStatus.ENDED) {
            statsJob?.cancel()
            resetJob = scope.launch { jobs.clearEndedState() }
        }
    }

    /** Panggilan yang berakhir masuk riwayat: tak terjawab bila masih berdering di sini. */
    private fun record(call: CallSnapshot) {
        val store = history ?: return
        val entry = CallEntry(
            peerId = call.peerId ?: return, peerName = call.peerName, outgoing = call.callId == outgoingCallId,
            missed = call.state == CallState.INCOMING, video = call.isVideo, startedAt = call.startedAt,
            durationMs = call.connectedAt?.let { System.currentTimeMillis() - it } ?: 0L,
        )
        scope.launch { store.update { listOf(entry) + it } }
    }

    private fun notifyIncoming(call: CallSnapshot?) = notifyIncomingCall(
        engine.context, NOTIFICATION_ID, call?.peerName, if (call?.isVideo == true) "Panggilan video" else "Memanggil Anda", !foregroundProvider(),
    )

    private companion object {
        const val NOTIFICATION_ID = 0x63616c6c
    }
}

/**
 * Notifikasi panggilan masuk [id] di kanal "incoming_calls" yang membuka aplikasi, layar penuh bila [fullScreen];
 * tanpa [title] notifikasinya dicabut.
 */
internal fun notifyIncomingCall(context: Context, id: Int, title: String?, text: String, fullScreen: Boolean) {
    val notifications = NotificationManagerCompat.from(context)
    if (title == null) return notifications.cancel(id)
    if (!notifications.areNotificationsEnabled()) return
    val intent = Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    val open = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    val notification = NotificationCompat.Builder(context, "incoming_calls")
        .apply { NotificationAssets.applyDefaults(this) }
        .setContentTitle(title)
        .setContentText(text)
        .setCategory(NotificationCompat.CATEGORY_CALL)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setOngoing(true)
        .setContentIntent(open)
        .apply { if (fullScreen) setFullScreenIntent(open, true) }
        .build()
    notifications.notify(id, notification)
}

typealias DirectCallController = CallManager
