// Stands in for the app's server (api.messenger.example, its /ws and /ws/web, and the download
// host) on a loopback port. The app reaches it with -Dzenveren.server=http://127.0.0.1:PORT.
package stubs.server

import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.eclipse.jetty.server.Server
import org.eclipse.jetty.server.ServerConnector
import org.eclipse.jetty.server.handler.ContextHandler
import org.eclipse.jetty.websocket.server.WebSocketCreator
import org.eclipse.jetty.websocket.server.WebSocketUpgradeHandler

class StandInServer(port: Int = 0) {
    val state = ServerState()
    private val server = Server(InetSocketAddress("127.0.0.1", port))

    init {
        val context = ContextHandler("/")
        val sockets = WebSocketUpgradeHandler.from(server, context) { container ->
            container.idleTimeout = Duration.ofMinutes(10)
            container.maxBinaryMessageSize = 4L * 1024 * 1024
            container.addMapping("/ws", WebSocketCreator { _, _, _ -> SignalSocket(state) })
            container.addMapping("/ws/web", WebSocketCreator { request, _, _ ->
                val query = org.eclipse.jetty.server.Request.extractQueryParameters(request)
                val room = query.getValue("room")
                val role = query.getValue("role")
                if (room.isNullOrBlank() || role !in setOf("phone", "web")) null else RelaySocket(state, room, role == "phone")
            })
        }
        sockets.handler = HttpApi(state) { url }
        context.handler = sockets
        server.handler = context
        // The release the app itself is (1.0.24, code 98): no update is offered until a newer one is published.
        publishRelease("1.0.24", 98, listOf("Versi saat ini"), placeholderApk("1.0.24"))
    }

    val url: String get() = "http://127.0.0.1:" + (server.connectors[0] as ServerConnector).localPort

    fun start(): StandInServer = apply { server.start() }

    fun stop() = server.stop()

    fun publishRelease(name: String, code: Int, notes: List<String>, apk: ByteArray) {
        synchronized(state) { state.release = Release(name, code, notes, apk) }
    }

    companion object {
        /** A stand-in APK: a zip holding only the version name. */
        fun placeholderApk(name: String): ByteArray = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { zip ->
                zip.putNextEntry(ZipEntry("version.txt"))
                zip.write(name.toByteArray())
                zip.closeEntry()
            }
        }.toByteArray()
    }
}

/** Starts the stand-in on the loopback port given as the first argument or -Dport (default 8080). */
fun main(args: Array<String>) {
    val server = StandInServer((args.firstOrNull() ?: System.getProperty("port") ?: "8080").toInt()).start()
    println("Stand-in server: " + server.url + "  (run the app with -Dzenveren.server=" + server.url + ")")
    Thread.currentThread().join()
}
