/*
 * Writes input events into one MutableState, with variant deciding how value is cast, passed
 * through N0 or filtered before it is stored. Variants 6 and 11 instead read the state to set a
 * semantics description.
 */
package app.zenveren.ui3

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.chat.AccountCredentials

class FieldUpdater(
    private val state:  MutableState<Any?>,
    private val variant : Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when(this.variant) {
            0 -> state.value = zc.m_2.N0(60, value as String)
            1 -> state.value = value as Boolean
            2 -> state.value = zc.m_2.N0(60, value as String)
            // Booleans map onto the two DuressState values: true to ENABLE, false to DISABLE.
            3 -> state.value = if (value as Boolean) DuressState.ENABLE else DuressState.DISABLE
            // Keep digits only.
            4, 5 -> state.value = zc.m_2.N0(12, (value as String).filter { it.isDigit() })
            // Announces how many characters are entered, for example "4 angka dimasukkan" for a
            // four-character value.
            6 -> l2.t_2.b(value as SemanticsPropertyReceiver, "${(state.value as String).length} angka dimasukkan")
            7 -> state.value = value as Boolean
            8 -> state.value = value as AccountCredentials
            9 -> state.value = zc.m_2.N0(120, value as String)
            10 -> {
                // A null Uri leaves the earlier value in place.
                val uri = value as Uri?
                if (uri != null) state.value = uri
            }
            11 -> l2.t_2.b(value as SemanticsPropertyReceiver, if (state.value as ByteArray? == null) "Pilih foto profil" else "Lihat foto profil")
            else -> state.value = value as String
        }
    }
}
