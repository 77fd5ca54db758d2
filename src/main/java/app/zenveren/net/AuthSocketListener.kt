/*
 * Handles one socket connection's authentication. On open, it sends an authenticate message
 * carrying the stored token, or an empty string when none is stored. It forwards every incoming
 * JSON object to the client and marks the client ONLINE on an authenticated reply. Close or
 * failure resumes the waiting connect coroutine once. The shared closed flag stops all handling
 * after cancellation.
 */
package app.zenveren.net

import app.zenveren.net.KontakUtils.json
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

internal class AuthSocketListener(
  private val closed: AtomicBoolean,
  private val client: SocketClient,
  private val authenticated: AtomicBoolean,
  private val continuation: Continuation<Boolean>,
) : LocalizedStrings() {

  /**
   * If the connect coroutine was already cancelled, drop the socket instead of authenticating.
   */
  override fun onOpen(webSocket: WebSocket, response: HttpResponse) {
    if (closed.get()) {
      webSocket.cancel()
      return
    }
    (webSocket as RealWebSocket).send(
        buildJsonObject {
          put("type", "authenticate")
          put("token", client.tokenStore.get().orEmpty())
        }
            .toString(),
    )
  }

  override fun onMessage(webSocket: WebSocket, text: String) {
    if (closed.get()) return
    // Text that does not parse as a JSON object is silently dropped.
    runCatching { json.parseToJsonElement(text).jsonObject }
        .getOrNull()
        ?.also { message ->
          val isAuthenticated =
              message["type"]?.jsonPrimitive?.content == "authenticated"
          if (isAuthenticated) {
            authenticated.set(true)
            client.connectionState.value = ConnectionState.ONLINE
          }
          // Every parsed object goes to the channel, the authenticated reply included; the channel
          // is unbounded, so trySend fails only if it is closed.
          client.messageChannel.trySend(message)
        }
  }

  /**
   * Echoes the peer's close code back.
   */
  override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
    (webSocket as RealWebSocket).close(code, null)
  }

  override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
    // Close code 4401 while still waiting invokes the client's retry hook.
    if (code == 4401 && !closed.get()) client.retryTimer()
    // Both close and failure end connectOnce, yielding true only if authentication was confirmed
    // earlier.
    SocketClient.resumeOnce(closed, continuation, authenticated)
  }

  override fun onFailure(webSocket: WebSocket, t: Throwable, response: HttpResponse?) {
    SocketClient.resumeOnce(closed, continuation, authenticated)
  }
}
