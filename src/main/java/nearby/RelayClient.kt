package nearby

import app.zenveren.ZenverenApp
import app.zenveren.net.ApiClientFactory
import app.zenveren.net.AuthInterceptor
import app.zenveren.net.ZenverenApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Sisi ponsel dari pencarian teman sekitar lewat server: PIN kontak yang sudah diterima untuk
 * dicocokkan dengan hasil pencarian, dan penarikan ponsel ini dari daftar sekitar di server.
 */
class RelayClient(private val app: ZenverenApp) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val api: ZenverenApi by lazy {
        // The messenger exists only once init has finished. Before that requests carry no token.
        val client = ApiClientFactory.createClient()
            .addInterceptor(AuthInterceptor { if (app.ready.value) app.messenger.authToken else null })
            .build()
        ApiClientFactory.retrofit(client).create(ZenverenApi::class.java)
    }

    /**
     * PIN tiap kontak yang sudah diterima, dipetakan ke PIN tujuan ajakan bertemu
     * (ChatAccount.sendMeetingRequest mencari penerimanya lewat PIN, bukan id akun).
     */
    suspend operator fun invoke(): Map<String, String> =
        app.db.contactDao().getContacts()
            .filter { it.state == "ACCEPTED" && it.pin != null }
            .associate { it.pin!! to it.pin }

    /** Menarik ponsel ini dari daftar sekitar di server; kegagalan diabaikan. */
    fun stop() {
        if (!app.ready.value) return
        scope.launch { runCatching { api.removeNearby() } }
    }
}
