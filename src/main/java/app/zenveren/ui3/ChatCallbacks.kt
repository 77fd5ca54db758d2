package app.zenveren.ui3

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import app.database.MessageEntity
import app.zenveren.ZenverenApp
import app.zenveren.installer.a_2
import kotlinx.coroutines.CoroutineScope

/** Langkah lampiran sebuah pesan di obrolan: menyimpannya ke perangkat dan membukanya. */
class ChatCallbacks(val onSave: (MessageEntity) -> Unit, val onOpen: (MessageEntity) -> Unit)

/** Ke mana lampiran disimpan. */
enum class MediaKind { PICTURES, MOVIES, DOWNLOADS }

/** Pemilih tempat simpan (nama berkas, jenisnya) → alamat berkas baru, atau null bila batal. */
class SaveDocumentContract : ActivityResultContract<Pair<String, String>, Uri?>() {
    override fun createIntent(context: Context, input: Pair<String, String>): Intent =
        Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType(input.second).putExtra(Intent.EXTRA_TITLE, input.first)

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? = intent?.data
}

/** Membuka lampiran [msg] (yang belum diunduh diunduh dulu; berkas aplikasi ditolak). */
fun openAttachment(context: Context, scope: CoroutineScope, app: ZenverenApp, msg: MessageEntity) {
    a_2(msg.attachmentStatus ?: "PENDING", scope, msg.attachmentMime ?: "application/octet-stream", msg, context, app).invoke()
}
