/*
 * Decodes a local file through BitmapDecoder, passing the content resolver and a file URI.
 */
package app.zenveren.ui3

import android.net.Uri
import app.zenveren.executor.BitmapDecoder

suspend fun resolveFileUri(context: android.content.Context, file: java.io.File): Any {
  return BitmapDecoder.decode(context.contentResolver, Uri.fromFile(file))
}
