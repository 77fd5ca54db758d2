/*
 * Runs one of nine unrelated suspend bodies, picked by the case number fixed at construction. The
 * receiver and the five untyped argument slots are cast back to concrete types inside the chosen
 * branch, so each slot means something different per case and a constructor must fill the slots
 * that branch reads. The branches are: recomposition with lifecycle cleanup, a channel consumer
 * that skips ahead to newer values, two exclusive mutation runners, pointer input setup,
 * encrypting a payload for a peer, importing a PIN card from an image, PIN verification with
 * lockout, starting a Bluetooth LE beacon exchange, and submitting a code. Cases 2 and 3 return
 * the given block's result, case 5 returns an envelope, and every other case returns Unit.
 */
package app.invite

import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.net.Uri
import android.view.View
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Recomposer
import androidx.lifecycle.LifecycleOwner
import app.zenveren.ZenverenApp
import beacon.BeaconWatcher
import crypto.SessionEncryptor
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import messaging.ClientCoroutine
import messaging.EncryptedEnvelope
import messaging.MessagingClient
import messaging.OutgoingPayload
import messaging.UntrustedPeerException
import messaging.WireEnvelope
import nearby.BeaconCodec
import nearby.BeaconStatus
import nearby.NearbyPinExchange
import org.signal.libsignal.metadata.certificate.SenderCertificate
import org.signal.libsignal.protocol.IdentityKey
import org.signal.libsignal.protocol.UntrustedIdentityException
import pairing.PinTokens
import pin.PinAccepted
import pin.PinAttemptsExhausted
import pin.PinLockedOut
import pin.PinWrong
import screens.Errors
import screens.PinCardImport

/** Several coroutine bodies sharing one class; [caseIndex] selects the one that runs. */
@Suppress("UNCHECKED_CAST")
class PinPairingTask(
    private val receiver: Any?,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val arg5: Any?,
    private val caseIndex: Int
) : suspend (CoroutineScope) -> Any? {

    /**
     * Only cases 6 and 7 read the receiver, so this form, which leaves it null, suits any other
     * case.
     */
    constructor(arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?, caseIndex: Int) :
        this(null, arg1, arg2, arg3, arg4, arg5, caseIndex)

    /**
     * Leaves both the receiver and the first slot null, so it fits cases that read neither, such
     * as case 1, where the channel sits in the second slot and the two states in the last two.
     */
    constructor(arg2: Any?, arg3: Any?, arg4: MutableState<*>, arg5: MutableState<*>, caseIndex: Int) :
        this(null, null, arg2, arg3, arg4, arg5, caseIndex)

    /**
     * Binds case 2: the mutex goes to the fourth slot and the block to the fifth, matching the
     * casts in that branch.
     */
    constructor(mutatorMutex: m.m0, block: suspend () -> Any?) :
        this(null, null, null, null, mutatorMutex, block, 2)

    /**
     * Same slot layout as the case 2 constructor, for the other mutex type handled by case 3.
     */
    constructor(mutatorMutex: o.y0_2, block: suspend () -> Any?) :
        this(null, null, null, null, mutatorMutex, block, 3)

    /**
     * Binds case 5 with the client, peer id and payload in the third, fourth and fifth slots.
     */
    constructor(client: MessagingClient, peerId: String, payload: OutgoingPayload) :
        this(null, null, null, client, peerId, payload, 5)

    /**
     * Dispatches on the case number; any value outside 0 to 8 runs the final code-submission
     * branch. A slot holding the wrong type for the chosen case throws ClassCastException at its
     * cast.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (caseIndex) {
            0 -> {
                val observer = arg4 as g3_2
                val lifecycleOwner = arg3 as LifecycleOwner
                var durationScaleJob: Job? = null
                try {
                    // The element is read once at start; a null value skips scale tracking and
                    // only recomposition runs.
                    val durationScale = (arg1 as Ref.ObjectRef<*>).element as h2_2?
                    durationScaleJob = if (durationScale != null) {
                        // The current flow value is applied before the job is launched, so the
                        // object holds a value before the launched job runs.
                        val scaleFlow = j3_2.a((arg5 as View).context.applicationContext)
                        durationScale.f.i((scaleFlow.value as Number).toFloat())
                        scope.launch(block = a0.i1_2(scaleFlow, durationScale, null, 11) as suspend CoroutineScope.() -> Unit)
                    } else {
                        null
                    }
                    (arg2 as Recomposer).runRecomposeAndApplyChanges()
                } finally {
                    // runRecomposeAndApplyChanges suspends until the recomposer is cancelled or
                    // closed, so this cleanup runs when recomposition ends, including by
                    // cancellation; without it the job and the lifecycle observer would outlive
                    // recomposition.
                    durationScaleJob?.cancel()
                    lifecycleOwner.lifecycle.removeObserver(observer)
                }
                return Unit
            }
            1 -> {
                val channel = arg2 as ReceiveChannel<Any?>
                // Each pass takes at most one extra waiting value: with A, B and C queued, A is
                // dropped and B launched, then C is received and launched on the next pass.
                for (received in channel) {
                    // Prefer the newest value already waiting in the channel.
                    val latest = channel.tryReceive().getOrNull() ?: received
                    // Every value gets its own child coroutine of the scope; earlier launches are
                    // not cancelled, so several may run at once.
                    scope.launch(
                        block = androidx.lifecycle.h0_2(
                            latest,
                            arg3 as m.c_2,
                            arg4 as MutableState<*>,
                            arg5 as MutableState<*>,
                            null,
                            18
                        ) as suspend CoroutineScope.() -> Unit
                    )
                }
                return Unit
            }
            2 -> {
                val mutatorMutex = arg4 as m.m0
                // The mutator wraps the caller's Job, which must be in the scope context or the
                // non-null assertion throws.
                val mutator = m.l0_2(scope.coroutineContext[Job]!!)
                val current = mutatorMutex.a
                loop@ while (true) {
                    val oldMutator = current.get() as m.l0_2?
                    if (oldMutator != null && m.j0_2.Default < m.j0_2.Default) {
                        throw CancellationException("Current mutation had a higher priority")
                    }
                    // Compare-and-set installs this mutator in place of whatever held the slot; on
                    // success the previous holder's job is cancelled, and if another thread
                    // changed the slot first, the outer loop re-reads it and tries again.
                    do {
                        if (current.compareAndSet(oldMutator, mutator)) {
                            oldMutator?.a?.cancel(m.k0_2("Mutation interrupted"))
                            break@loop
                        }
                    } while (current.get() === oldMutator)
                }
                // The lock is taken only after the previous holder was told to cancel, so this
                // block waits for any current lock holder to release before it runs.
                return mutatorMutex.b.withLock {
                    try {
                        (arg5 as suspend () -> Any?)()
                    } finally {
                        // Clears the slot only while it still points at this mutator; if a newer
                        // mutator has already replaced it, that one stays installed.
                        while (!current.compareAndSet(mutator, null) && current.get() === mutator) {}
                    }
                }
            }
            3 -> {
                val mutatorMutex = arg4 as o.y0_2
                // Uses the Default priority value and, like case 2, requires a Job in the scope
                // context.
                val mutator = o.w0_2(o.u0_2.Default, scope.coroutineContext[Job]!!)
                o.y0_2.a(mutatorMutex, mutator)
                val current = mutatorMutex.a
                // Runs the block under the lock and, as in case 2, clears the slot afterwards only
                // if this mutator still owns it.
                return mutatorMutex.b.withLock {
                    try {
                        (arg5 as suspend () -> Any?)()
                    } finally {
                        while (!current.compareAndSet(mutator, null) && current.get() === mutator) {}
                    }
                }
            }
            4 -> {
                // The outer scope and the four optional callbacks are passed through unchanged,
                // together with a scope built from the pointer scope.
                val pointerScope = arg1 as x1.w_2
                val pressScope = q.b1_2(pointerScope)
                de.d_2.g(
                    pointerScope,
                    q.d2_2(
                        scope,
                        arg2 as Function3<*, *, *, *>?,
                        arg3 as Function1<*, *>?,
                        arg4 as Function1<*, *>?,
                        arg5 as Function1<*, *>?,
                        pressScope,
                        null
                    )
                )
                return Unit
            }
            5 -> {
                val client = arg3 as MessagingClient
                val peerId = arg4 as String
                val encoder = client.base64Encoder
                val session = client.sessionEncryptor
                // Runs before any encryption and before the session lookup below, which reads the
                // peer's identity key from the store.
                MessagingClient.ensureSession(client, peerId)
                val ciphertext = try {
                    val localId = client.localId()
                    // The sender certificate is obtained on the IO dispatcher; the serialized
                    // payload is then encrypted with the local id, the peer id and that
                    // certificate.
                    val certificate = withContext(
                        Dispatchers.IO,
                        ClientCoroutine(client, null, 3) as suspend CoroutineScope.() -> SenderCertificate
                    )
                    session.encrypt(localId, peerId, certificate, MessagingClient.serializePayload(client, arg5 as OutgoingPayload))
                } catch (e: UntrustedIdentityException) {
                    throw UntrustedPeerException()
                }
                // The ciphertext goes into the wire envelope Base64-encoded, and the remote
                // identity key returned beside the envelope is serialized and encoded with the
                // same encoder.
                val envelope = client.encodeEnvelope(WireEnvelope(null, encoder.encodeToString(ciphertext), 0, 46))
                val remoteIdentityKey: IdentityKey =
                    session.store.loadSession(SessionEncryptor.addressFor(peerId)).remoteIdentityKey
                return EncryptedEnvelope(envelope, encoder.encodeToString(remoteIdentityKey.serialize()))
            }
            6 -> {
                val errorState = arg3 as MutableState<String?>
                // Decoding the image runs on the Default dispatcher and yields null when no text
                // is read.
                val scanned = withContext(
                    Dispatchers.Default,
                    a0.e2_2(receiver as Context, arg1 as Uri, null, 11) as suspend CoroutineScope.() -> String?
                )
                (arg2 as MutableState<Boolean>).value = false
                // The busy flag was cleared just before this check, so it resets whether or not a
                // code was found.
                if (scanned == null) {
                    errorState.value = "Tidak ada kode QR yang terbaca di gambar itu. Pilih gambar kartu PIN yang lebih jelas."
                } else {
                    // PinCardImport parses the scanned text and receives the error state and both
                    // target states, so any further error reporting happens there.
                    PinCardImport.applyScannedText(errorState, arg4 as MutableState<*>, arg5 as MutableState<*>, scanned)
                }
                return Unit
            }
            7 -> {
                val lockedUntil = arg3 as MutableLongState
                val app = receiver as ZenverenApp
                // PinAccepted needs no action here, and PinAttemptsExhausted hands off to the app.
                // Whatever the outcome, the entered text and the busy flag are reset afterwards.
                when (val result = app.pinVerifier().verify(arg1 as String)) {
                    PinAccepted -> {}
                    PinAttemptsExhausted -> app.onPinAttemptsExhausted()
                    is PinWrong -> {
                        (arg2 as MutableState<String>).value = "PIN salah."
                        if (result.lockoutMillis > 0L) {
                            // A positive lockout is stored as an absolute time: at clock 1,000,000
                            // with 30,000 ms it becomes 1,030,000. A zero or negative lockout
                            // keeps the old value. PinLockedOut uses its remaining time the same
                            // way.
                            lockedUntil.longValue = System.currentTimeMillis() + result.lockoutMillis
                        }
                    }
                    is PinLockedOut -> lockedUntil.longValue = System.currentTimeMillis() + result.remainingMillis
                }
                (arg4 as MutableState<String>).value = ""
                (arg5 as MutableState<Boolean>).value = false
                return Unit
            }
            8 -> {
                val pin = (arg4 as MutableState<String?>).value
                // Nothing starts unless the flag in the fifth slot is set and a PIN is present.
                if (!(arg5 as MutableState<Boolean>).value || pin == null) {
                    return Unit
                }
                val exchange = arg2 as NearbyPinExchange
                val label = (arg3 as ZenverenApp).messagingClient().loadBeaconLabel() ?: ""
                // Stops the exchange before any new start. This also happens on the paths below
                // that only set a status.
                exchange.stop()
                val adapter = exchange.bluetoothManager?.adapter
                // Status is settled in order: no adapter or no LE scanner gives UNSUPPORTED, and a
                // disabled adapter gives BLUETOOTH_OFF.
                if (adapter == null) {
                    exchange.status.value = BeaconStatus.UNSUPPORTED
                } else if (!adapter.isEnabled) {
                    exchange.status.value = BeaconStatus.BLUETOOTH_OFF
                } else {
                    val scanner = adapter.bluetoothLeScanner
                    if (scanner == null) {
                        exchange.status.value = BeaconStatus.UNSUPPORTED
                    } else {
                        // The active PIN and the emptied device collections are set before
                        // scanning starts, so no device from an earlier run is kept.
                        exchange.activePin = pin
                        // seenDevices is cleared under its own monitor, the same lock that any
                        // other code synchronizing on it takes.
                        synchronized(exchange.seenDevices) {
                            exchange.seenDevices.clear()
                        }
                        exchange.devices.value = emptyList()
                        // Match every beacon that carries the manufacturer prefix.
                        val filter = ScanFilter.Builder()
                            .setManufacturerData(65535, BeaconCodec.manufacturerPrefix, ByteArray(3) { -1 })
                            .build()
                        // The filter above uses manufacturer id 65535 with a three-byte mask of
                        // all ones, so the first three bytes of manufacturer data must equal the
                        // prefix's.
                        val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).build()
                        // Only a synchronous throw counts as failure; a scan failure reported
                        // later through scanCallback does not change the status set here.
                        val scanResult = runCatching {
                            scanner.startScan(listOf(filter), settings, exchange.scanCallback)
                        }
                        // A failed scan ends here with FAILED, and no advertising is attempted.
                        if (scanResult.isFailure) {
                            exchange.status.value = BeaconStatus.FAILED
                        } else {
                            // A null token means there is nothing to advertise, so the exchange
                            // runs scan-only.
                            val token = PinTokens.tokenFor(pin)
                            val advertisement = if (token == null) {
                                null
                            } else {
                                // The advertised bytes are the prefix followed by the UTF-8 token,
                                // under the same manufacturer id the scan filter matches; the
                                // label goes in the scan response under id 65534.
                                BeaconCodec.manufacturerPrefix + token.toByteArray(Charsets.UTF_8)
                            }
                            val advertiser = adapter.bluetoothLeAdvertiser
                            var advertising = false
                            if (advertisement != null && advertiser != null) {
                                // As with scanning, only an exception thrown by the call marks
                                // failure; asynchronous start failures go to advertiseCallback
                                // instead.
                                val advertiseResult = runCatching {
                                    advertiser.startAdvertising(
                                        AdvertiseSettings.Builder()
                                            .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_BALANCED)
                                            .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM)
                                            .setConnectable(false)
                                            .build(),
                                        AdvertiseData.Builder().setIncludeDeviceName(false)
                                            .setIncludeTxPowerLevel(false).addManufacturerData(65535, advertisement)
                                            .build(),
                                        AdvertiseData.Builder().setIncludeDeviceName(false)
                                            .addManufacturerData(65534, BeaconCodec.encodeLabel(label)).build(),
                                        exchange.advertiseCallback
                                    )
                                }
                                if (!advertiseResult.isFailure) {
                                    advertising = true
                                }
                            }
                            // RUNNING means both scanning and advertising were started; otherwise
                            // scanning runs alone.
                            exchange.status.value = if (advertising) BeaconStatus.RUNNING else BeaconStatus.SCAN_ONLY
                            // The matching job runs in the exchange's own scope and is kept in
                            // matchJob.
                            exchange.matchJob = exchange.scope.launch(
                                block = BeaconWatcher(exchange, null) as suspend CoroutineScope.() -> Unit
                            )
                        }
                    }
                }
                return Unit
            }
            else -> {
                // The entered code is trimmed before submission, and the client's result goes to
                // the callback. On any exception the error text is set and the busy flag cleared;
                // on success both are left unchanged.
                try {
                    val onDone = arg1 as (Any?) -> Unit
                    val client = arg2 as MessagingClient
                    onDone(client.submitCode((arg3 as MutableState<String>).value.trim()))
                } catch (e: Exception) {
                    (arg4 as MutableState<String?>).value = Errors.messageFor(e)
                    (arg5 as MutableState<Boolean>).value = false
                }
                return Unit
            }
        }
    }
}
