package app.zenveren.ui3

import android.content.Context

/** Menyalin [text] ke papan klip dengan label [label] ([PermissionHelper.copyToClipboard]). */
fun copyToClipboard(context: Context, label: String, text: String) = PermissionHelper.copyToClipboard(context, label, text)

/** Layar berjudul: [title], keterangan bila ada, lalu isinya. */
@androidx.compose.runtime.Composable
fun TitledScreen(title: String, subtitle: String?, content: @androidx.compose.runtime.Composable androidx.compose.foundation.layout.ColumnScope.() -> Unit) {
    androidx.compose.foundation.layout.Column {
        androidx.compose.material3.Text(title, style = androidx.compose.material3.MaterialTheme.typography.titleMedium)
        if (subtitle != null) androidx.compose.material3.Text(subtitle, style = androidx.compose.material3.MaterialTheme.typography.bodySmall)
        content()
    }
}
