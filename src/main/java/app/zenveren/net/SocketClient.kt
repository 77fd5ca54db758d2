package app.zenveren.net

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.JsonObject

class SocketClient(
  httpClient: ScopeRef,
  private val url: String,
  internal val tokenStore: MessengerGetter,
  private val scope: CoroutineScope,
) {
  /**
   * Private copy of the given client with its own cookie jar.
   */
  private val httpClient =
      ScopeRef(
          httpClient.newBuilder().apply {
            cookieJar = SessionCookieJar()
          },
      )
  /**
   * Retry delays stay between 1 and 15 seconds.
   */
  private val backoff = ExponentialBackoff(minDelay = 1_000L, maxDelay = 15_000L)
  private var connectJob: Job? = null
  internal val connectionState = MutableStateFlow(ConnectionState.OFFLINE)
  val publicState: StateFlow<ConnectionState> = connectionState
  internal val messageChannel = Channel<JsonObject>(Channel.UNLIMITED)
  /**
   * Conflated, so repeated signals collapse into one pending value.
   */
  val signalChannel = Channel<Unit>(Channel.CONFLATED)
  var retryTimer: () -> Unit = {}

  @Volatile private var session: Cancelable? = null

  @Volatile private var webSocket: RealWebSocket? = null

  /**
   * Returns false when not online or when no socket is set.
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
      // Also marks the attempt closed, so later callbacks see it and skip their work.
      if (closed.compareAndSet(false, true)) continuation.resume(authenticated.get())
    }
  }
}
