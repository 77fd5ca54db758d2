/*
 * Kind 0 passes token, which must then be non-null, to downloadAttachment. Any other kind
 * registers the value from groupCache as a push token and records the result in groupStore and
 * isSyncingFlow.
 */
package app.chat

import app.database.KvEntity
import app.zenveren.net.PushTokenRequest

class PushTokenUpdater(
    private val kind: Int,
    private val repository: ChatAccount,
    private var token: String? = null,
) {
    suspend fun run() {
        if (kind == 0) {
            repository.downloadAttachment(token!!); return
        }
        val flag = repository.isSyncingFlow
        val store = repository.groupStore
        val provider = repository.groupCache ?: return
        val fetched = provider.invoke()
        val cached = fetched ?: return
        // Registration is skipped only when this value was already sent and the flag is already
        // true.
        if (cached == store.getValue("push_token_sent") &&
            flag.value == true) return
        val response = repository.api.registerPushToken(PushTokenRequest(cached))
        store.put(KvEntity("push_token_sent", cached))
        store.put(KvEntity("push_enabled",
            response.enabled.toString()))
        flag.value = response.enabled
    }
}
