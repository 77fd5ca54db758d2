/*
 * Packs one of several small UI actions into a single no-argument function object, chosen by kind
 * and fed by the untyped first and second values. Each kind casts first and second to the types it
 * expects, so a mismatched pair fails with a ClassCastException when invoked. Kinds 0 to 4 return
 * Unit, and any other kind returns whatever the call on first yields.
 */
package app.zenveren.ui3

import android.content.Context
import androidx.compose.runtime.MutableState
import t1.a
import zc.a
import app.zenveren.ZenverenApp

class SwitchAction(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                (first as t1.a_2).a(0)
                (second as MutableState<Boolean>).updateState(true)
            }
            1 -> {
                (second as MutableState<ItemState>).value = first as ItemState
            }
            2 -> {
                val context = first as Context
                val security = second as IntegrationEntity
                val url = security.url
                val documentation = StringBuilder()
                documentation.append("Webhook Wuzchat: " + url + "\n")
                // The signature paragraph below is added only when the integration has a secret,
                // so the guide never asks for a signature without one.
                documentation.append("Kirim POST berisi JSON {\"source\",\"kind\",\"text\",\"time\"} dengan Content-Type: application/json. \"text\" wajib; \"time\" boleh ISO 8601 atau detik Unix. Teks biasa juga diterima.\n")
                if (security.secret != null) documentation.append("Wajib menyertakan header X-Zenveren-Signature: sha256=<HMAC-SHA256 isi pesan, hex> dengan rahasia yang diberikan terpisah. Header lain berakhiran -Signature (mis. X-Mitigasi-Signature) juga diterima. Kiriman tanpa tanda tangan ditolak.\n")
                documentation.append("Contoh: curl -X POST -H 'Content-Type: application/json' -d '{\"source\":\"contoh.com\",\"kind\":\"info\",\"text\":\"Halo dari contoh.com\",\"time\":\"2026-11-08T10:00:00+08:00\"}' ")
                documentation.append(url)
                AlertPopups.show(context, "Panduan webhook", documentation.toString())
            }
            3 -> {
                (second as MutableState<String>).value = (first as IntegrationEntity).name
            }
            4 -> {
                val app = first as ZenverenApp
                val target = second as WebSessionInfo
                @Suppress("UNCHECKED_CAST")
                val sessions = app.webLinks.sessionsById as LinkedHashMap<String, app.zenveren.pairing.PairingSession>
                // The session map is read under its own lock. When no session exists for the room,
                // nothing is closed.
                val session = synchronized(sessions) { sessions[target.room] }
                session?.close(true)
            }
            else -> return (first as zc.k_2).a(second as CharSequence)
        }
        return Unit
    }
}
