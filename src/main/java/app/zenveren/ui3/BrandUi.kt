package app.zenveren.ui3

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.zenveren.R

/** Palet yang dipasang [AppTheme.ProvideAppTheme] (terang atau gelap). */
val LocalWuzchatPalette: ProvidableCompositionLocal<ChatColors> get() = AppTheme.typography

/** Teks sekunder: keterangan dan petunjuk. */
val ChatColors.secondaryText: Color get() = Color(inkSoft.toULong())

/** Layar merek (layar kunci): latar biru tua, teks putih, aksen oranye aplikasi. */
val WuzBackground = Color(ChatColors2.accentColor.toULong())
val WuzText = Color(ChatColors2.white.toULong())
val WuzAccent = Color(ChatColors2.errorColor.toULong())

/** Logo aplikasi; dekoratif, judul di dekatnya yang dibacakan. */
@Composable
fun WuzchatLogo(modifier: Modifier) {
    Image(painter = painterResource(R.drawable.ic_logo), contentDescription = null, modifier = modifier)
}

/** Bagian di layar Pengaturan: judul, keterangan bila ada, lalu isinya. */
@Composable
fun SettingsSection(title: String, subtitle: String?, content: @Composable ColumnScope.() -> Unit) {
    val palette = LocalWuzchatPalette.current
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(title, color = Color(palette.mention.toULong()), style = MaterialTheme.typography.titleSmall)
        if (subtitle != null) {
            Text(subtitle, color = palette.secondaryText, style = MaterialTheme.typography.bodySmall)
        }
        content()
    }
}
