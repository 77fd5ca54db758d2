/*
 * Runs one of several small screen actions, chosen by kind, and reports results only by writing
 * the two shared MutableState slots reply and forwardTo, which callers observe. Each kind gives
 * the slots its own meaning, such as a pending callback, formatted text, zoom and pan, an id, a
 * message or a parsed pairing. The argument must be the type that its kind casts to, and invoke
 * always returns Unit.
 */
package app.zenveren.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.database.IntegrationEntity
import app.zenveren.pairing.WebCrypto
import app.zenveren.pairing.WebPairing
import app.zenveren.scan.ResultWrapper
import java.util.Locale

/** Aksi layar bersama atas dua state; [kind] memilih aksi yang dijalankan. */
internal class ScreenActionLambda(
    @JvmField val reply: MutableState<Any?>,
    @JvmField val forwardTo: MutableState<Any?>,
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // The Boolean picks which stored callback runs, and a null callback is skipped.
                // Both slots are then cleared, so neither callback fires a second time.
                if (arg as Boolean) (reply.value as (() -> Any?)?)?.invoke()
                else (forwardTo.value as (() -> Any?)?)?.invoke()
                reply.value = null; forwardTo.value = null
            }
            1 -> {
                val state = arg as TextFieldValue
                // Kode hanya huruf besar A-Z dan 0-9; selain awalan "KLK" yang sedang diketik,
                // jadi "KLK-" diikuti paling banyak 16 karakter dalam kelompok 4.
                var code = state.annotatedString.text.uppercase(Locale.ROOT)
                    .filter { it in '0'..'9' || it in 'A'..'Z' }
                // Partial prefixes like "KL" stay as typed. Otherwise "klk1234abcd5" becomes
                // "KLK-1234-ABCD-5", and "AB" becomes "KLK-AB".
                if (!"KLK".startsWith(code)) {
                    val rest = code.removePrefix("KLK").take(16)
                    code = if (rest.isEmpty()) "KLK" else "KLK-" + rest.chunked(4).joinToString("-")
                }
                // Reformatting shifts characters, so the caret is always moved to the end.
                reply.value = TextFieldValue(code, TextRange(code.length, code.length))
                forwardTo.value = null
            }
            2 -> {
                val panState = arg as GraphicsLayerScope
                // reply holds one scale for both axes, and forwardTo holds the pan Offset.
                panState.scaleX = (reply.value as Number).toFloat()
                panState.scaleY = (reply.value as Number).toFloat()
                panState.translationX = (forwardTo.value as Offset).x
                panState.translationY = (forwardTo.value as Offset).y
            }
            3 -> {
                reply.value = Offset.Zero
                // The pan resets. A scale above 1 returns to 1, and any other scale becomes 2.5.
                forwardTo.value = if ((forwardTo.value as Number).toFloat() > 1f) 1f else 2.5f
            }
            4 -> {
                val entity = arg as IntegrationEntity
                reply.value = false
                forwardTo.value = entity.id
            }
            5 -> {
                reply.value = arg as String
                forwardTo.value = null
            }
            6 -> {
                val char = arg as Char
                reply.value = null
                // The string stops growing at 12 characters, and any further characters are
                // dropped.
                if ((forwardTo.value as String).length < 12) {
                    forwardTo.value = (forwardTo.value as String) + char
                }
            }
            7 -> {
                reply.value = arg as String
                forwardTo.value = null
            }
            8 -> {
                reply.value = arg as String
                forwardTo.value = null
            }
            9 -> {
                reply.value = arg as String
                forwardTo.value = null
            }
            else -> {
                // A scan without text changes neither slot.
                val qrText = (arg as ResultWrapper).contents ?: return Unit
                // Isi QR: <awalan><roomId>:<kunci 32 byte>:<16 byte>
                val prefixes = listOf("wuzchatweb:1:", "kulkulweb:1:")
                val prefix = prefixes.firstOrNull { qrText.startsWith(it) }
                val webPairing = prefix?.let {
                    val qrString = qrText.removePrefix(it)
                    // The prefix's own colons are removed first, so a known prefix followed by
                    // "R:K:S" yields exactly ["R","K","S"]. Any other part count fails.
                    val parts = qrString.split(':')
                    if (parts.size != 3 || !WebCrypto.ROOM_ID_PATTERN.matches(parts[0])) null
                    else {
                        val roomKey = WebCrypto.base64UrlDecode(parts[1])?.takeIf { bytes -> bytes.size == 32 }
                        // The third part is decoded only after the second part has decoded to
                        // exactly 32 bytes.
                        val ownerDhPrivate = if (roomKey == null) null
                        else WebCrypto.base64UrlDecode(parts[2])?.takeIf { bytes -> bytes.size == 16 }
                        if (roomKey == null || ownerDhPrivate == null) null
                        else WebPairing(parts[0], roomKey, ownerDhPrivate)
                    }
                }
                // Failure writes only reply and success writes only forwardTo, so callers can tell
                // the outcomes apart by which slot changes.
                if (webPairing == null) reply.value = "Itu bukan kode QR Obrolin Web. Buka web.obrolin.example di komputer lalu pindai kode yang tampil di sana."
                else forwardTo.value = webPairing
            }
        }
        return Unit
    }
}
