/*
 * Builds the HTTP and Retrofit clients for the server API. createClient returns an unbuilt OkHttp
 * builder with certificate pinning, at most 16 concurrent requests and a 15-second call timeout.
 * The caller builds that client and passes it to retrofit, which decodes JSON with the shared
 * KontakUtils settings. cancelAll later stops that same client's calls and clears its pooled
 * connections.
 */
package app.zenveren.net

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import okhttp3.CertificatePinner
import okhttp3.Dispatcher
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.net.URI
import java.util.concurrent.TimeUnit

internal object ApiClientFactory {
    /** Base of every server URL; the system property `zenveren.server` points it at another server. */
    val baseUrl: String get() = System.getProperty("zenveren.server") ?: "https://api.messenger.example"

    val websocketUrl: String get() = baseUrl
        .replace("https://", "wss://")
        .replace("http://", "ws://")
        .trimEnd('/') + "/ws"

    /** 빈 pin 목록이면 인증서 핀닝을 하지 않는다. */
    fun createClient(): OkHttpClient.Builder {
        val pins = "sha256/cTJzTykoDdcubnnKPi8eyTwXY3P0kMgBAe2MENjIO3g=,sha256/8lPwQmHBCunNirz3PDMm9DhsDd6c7fW5oeURKhn3zSg="
            .split(",").map { it.trim() }.filter { it.isNotEmpty() }
        // Pins are bound only to the host of the fixed default address.
        val certPinner = if (pins.isEmpty()) null else CertificatePinner.Builder()
            .add(URI("https://api.messenger.example").host!!, *pins.toTypedArray())
            .build()
        return OkHttpClient.Builder()
            .dispatcher(Dispatcher().apply { maxRequests = 16 })
            .apply { certPinner?.let { certificatePinner(it) } }
            .callTimeout(15, TimeUnit.SECONDS)
    }

    /** 대기·실행 중인 호출을 모두 취소하고 연결 풀을 비운다. */
    fun cancelAll(client: OkHttpClient) {
        client.dispatcher.cancelAll()
        client.connectionPool.evictAll()
    }

    fun retrofit(client: OkHttpClient): Retrofit {
        // Retrofit needs a base URL ending in a slash, so trailing slashes are trimmed and exactly
        // one is added.
        return Retrofit.Builder().client(client).baseUrl(baseUrl.trimEnd('/') + "/")
            .addConverterFactory(KontakUtils.json.asConverterFactory("application/json".toMediaType()))
            .build()
    }
}
