package app.zenveren.ui3

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/** Menyalin [text] ke papan klip dengan label [label]. */
fun copyToClipboard(context: Context, label: String, text: String) {
    context.getSystemService(ClipboardManager::class.java)?.setPrimaryClip(ClipData.newPlainText(label, text))
    context.showToast("Disalin")
}
