/*
 * Handles two user actions on an attachment message: playing a voice message, and sharing an
 * attachment. Sharing decrypts the attachment to a file and hands it to a system chooser. Failures
 * are reported through long toasts instead of being thrown. shareFile catches only IOException and
 * ActivityNotFoundException. Its attachment path and key must be non-null, because otherwise the
 * null assertions throw past both handlers.
 */
package app.zenveren.ui3

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.core.content.FileProvider
import app.database.AttachmentMessage
import app.zenveren.ui3.DownloadHelper.buildFileName
import app.zenveren.ZenverenApp
import java.io.IOException

suspend fun playVoiceMessage(context: Context, app: ZenverenApp, message: AttachmentMessage) {
  val played = app.voicePlayer.playMessage(message)
  // A false result from the player only produces a toast.
  if (!played) {
    Toast.makeText(context, "Pesan suara tidak bisa diputar.", Toast.LENGTH_LONG).show()
  }
}

suspend fun shareFile(context: android.content.Context, app: ZenverenApp, message: AttachmentMessage) {
  try {
    val file = app.attachmentStore().decryptToFile(
      ciphertextPath = message.attachmentPath!!,
      keyHex = message.attachmentKey!!,
      name = buildFileName(message)
    )
    // The authority is the package name plus ".files", and it must match a FileProvider declared
    // for the app.
    val uri = FileProvider.getUriForFile(context, context.packageName + ".files", file)
    val intent = Intent(Intent.ACTION_SEND)
      .setType(message.attachmentMime ?: "application/octet-stream")
      .putExtra(Intent.EXTRA_STREAM, uri)
      .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // Setting clipData lets the read-permission flag cover the URI after the chooser forwards the
    // intent.
    intent.clipData = android.content.ClipData.newRawUri(null, uri)
    context.startActivity(Intent.createChooser(intent, "Bagikan ke"))
  } catch (e: IOException) {
    // Any IOException during decryption or sharing is reported as a damaged or altered file.
    Toast.makeText(context, "File rusak atau telah diubah.", Toast.LENGTH_LONG).show()
  } catch (e: ActivityNotFoundException) {
    Toast.makeText(context, "Tidak ada aplikasi untuk membagikan file ini.", Toast.LENGTH_LONG).show()
  }
}
