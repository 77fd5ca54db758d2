package app.zenveren.ui3

import android.app.AlertDialog
import android.content.Context
import androidx.compose.runtime.MutableState

typealias IntegrationEntity = app.database.IntegrationEntity

typealias WebSessionInfo = app.zenveren.pairing.WebSessionInfo

/** Isi lembar integrasi: membuat grup, mendaftarkan webhook baru, atau menampilkan rahasianya. */
enum class WebhookSheetMode { CreatingGroup, RegisteringDevice, RevealingSecret }

object Labels {
    const val GROUP_NAME_ASK = "Nama grup"
    const val DEVICE_NAME_ASK = "Nama integrasi"
}

/** Item yang sedang dipilih di sebuah daftar. */
typealias ItemState = Any

fun <T> MutableState<T>.updateState(value: T) {
    this.value = value
}

object AlertPopups {
    /** Dialog teks biasa dengan tombol Tutup. */
    fun show(context: Context, title: String, text: String) {
        AlertDialog.Builder(context).setTitle(title).setMessage(text).setPositiveButton("Tutup", null).show()
    }
}
