/*
 * Keeps one authenticated socket to url alive on the given scope. reconnect starts connectLoop,
 * which calls connectOnce over and over. Each connectOnce suspends until AuthSocketListener
 * resumes it through resumeOnce; the loop then marks the state OFFLINE and waits for the backoff
 * delay or a retry signal. Incoming JSON objects arrive on messageChannel, outgoing ones leave
 * through trySend only while ONLINE, and each switch to ONLINE runs onConnected.
 */
package app.zenveren.net

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Request
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.JsonObject

class SocketClient(
  httpClient: ScopeRef,
  private val url: String,
  internal val tokenStore: MessengerGetter,
  internal val scope: CoroutineScope,
) {
  /**
   * Builds a separate client from the one passed in, adding a SessionCookieJar.
   */
  private val httpClient =
      ScopeRef(
          httpClient.newBuilder().apply {
            cookieJar(SessionCookieJar())
          },
      )
  internal val backoff = ExponentialBackoff(1_000L, 15_000L)
  internal var connectJob: Job? = null
  internal val connectionState = MutableStateFlow(ConnectionState.OFFLINE)
  val publicState: StateFlow<ConnectionState> = connectionState
  internal val state get() = connectionState
  internal val messageChannel = Channel<JsonObject>(Channel.UNLIMITED)
  /**
   * Conflated, so several signals sent before the loop waits collapse into one early wakeup.
   */
  val signalChannel = Channel<Unit>(Channel.CONFLATED)
  /**
   * Invoked by the listener when a connection closes with code 4401 before the coroutine has
   * ended.
   */
  var retryTimer: () -> Unit = {}

  @Volatile @JvmField internal var session: Cancelable? = null

  @Volatile internal var webSocket: RealWebSocket? = null

  /** Runs on the client's scope each time the server confirms authentication. */
  var onConnected: () -> Unit = {}

  init {
    // StateFlow skips equal values, so onConnected runs once per change to ONLINE, not once per
    // assignment.
    scope.launch { connectionState.collect { if (it == ConnectionState.ONLINE) onConnected() } }
  }

  /** Starts the connect loop; when it already runs, a waiting retry starts at once. */
  fun reconnect() {
    if (connectJob?.isActive == true) {
      signalChannel.trySend(Unit)
      // Cancelling a session that has not yet authenticated ends connectOnce early, so the loop
      // wakes for the signal; an ONLINE connection is left open.
      if (connectionState.value != ConnectionState.ONLINE) session?.cancel()
      return
    }
    connectJob = scope.launch { connectLoop() }
  }

  /** Connects again after each end, waiting the backoff delay or until a retry is signalled. */
  suspend fun connectLoop() {
      while (true) {
        // After a session that authenticated, the next wait starts again from the initial delay;
        // failed attempts keep lengthening it through nextDelay.
        if (connectOnce()) backoff.currentDelay = backoff.initialDelay
        connectionState.value = ConnectionState.OFFLINE
        // A timeout returns null and the loop retries; a signal ends the wait early.
        withTimeoutOrNull(backoff.nextDelay()) { signalChannel.receive() }
      }
  }

  fun disconnect() {
    // Sets OFFLINE itself, because the cancelled loop never reaches its own update.
    webSocket?.close(1000, null)
    connectJob?.cancel()
    connectJob = null
    connectionState.value = ConnectionState.OFFLINE
  }

  /** One connection, from opening to its end; returns whether the server confirmed authentication. */
  private suspend fun connectOnce(): Boolean = suspendCancellableCoroutine { continuation ->
    val closed = AtomicBoolean(false)
    val socket = httpClient.newWebSocket(
        Request.Builder().url(url).build(),
        AuthSocketListener(closed, this, AtomicBoolean(false), continuation),
    )
    session = socket
    webSocket = socket
    // Setting closed first makes any later listener callbacks ignore messages and skip resuming.
    continuation.invokeOnCancellation {
      closed.set(true)
      socket.cancel()
    }
  }

  /**
   * Returns false without queueing when not ONLINE or when no socket exists.
   */
  fun trySend(message: JsonObject): Boolean =
      connectionState.value == ConnectionState.ONLINE &&
          webSocket?.send(message.toString()) == true

  internal companion object {
    // Resumes the continuation only on the first call.
    fun resumeOnce(
      closed: AtomicBoolean,
      continuation: Continuation<Boolean>,
      authenticated: AtomicBoolean,
    ) {
      // The flag is shared with the cancellation handler, which sets it directly, so a cancelled
      // coroutine is never resumed.
      if (closed.compareAndSet(false, true)) continuation.resume(authenticated.get())
    }
  }
}
