package app.zenveren.ui3

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.chat.ChatAccount
import app.zenveren.ZenverenApp
import app.zenveren.net.PinVoucherRequest
import app.zenveren.net.VoucherResponse
import app.zenveren.net.ZenverenApi
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Akun di server ([ChatAccount]): layanan REST-nya ([service]) dan foto grup. */
fun ZenverenApp.api(): ChatAccount = messenger
val ChatAccount.service: ZenverenApi get() = api

/** PIN baru dengan kode voucher (`createPin`). */
internal suspend fun ZenverenApi.pinVoucher(request: PinVoucherRequest): VoucherResponse = createPin(request)

/** Foto [file] yang dipilih, dibaca sebagai JPEG untuk diunggah. */
@Suppress("UNUSED_PARAMETER")
class Attachment(private val context: Context, private val file: File, completion: Continuation<*>?, private val kind: Int) :
    suspend (CoroutineScope) -> ByteArray {
    override suspend fun invoke(scope: CoroutineScope): ByteArray {
        val bitmap = BitmapFactory.decodeFile(file.path) ?: throw IOException("foto tidak bisa dibaca")
        return ByteArrayOutputStream().use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)
            out.toByteArray()
        }
    }
}
