package app.zenveren.ui3

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

typealias AppColors = ChatColors

/** Palet layar (terang atau gelap) yang dipasang [AppTheme.ProvideAppTheme]. */
val LocalAppColors: ProvidableCompositionLocal<ChatColors> get() = LocalWuzchatPalette

/** Teks pelengkap: keterangan, peran, PIN. */
val ChatColors.textMuted: Color get() = Color(inkSoft.toULong())

/** Petunjuk di kolom isian kosong. */
val ChatColors.hint: Color get() = Color(inkSoft.toULong())

/** Latar kartu dan daftar. */
val ChatColors.surface: Color get() = Color(card.toULong())

/** Garis pemisah. */
val ChatColors.divider: Color get() = Color(rule.toULong())

/** Latar lingkaran avatar tanpa foto dan ikon di dalamnya. */
val ChatColors.avatarBackground: Color get() = Color(avatar.toULong())
val ChatColors.avatarIcon: Color get() = Color(onAvatar.toULong())

/** Cincin oranye aplikasi di sekeliling foto grup dan foto profil. */
val AvatarBorderColor: Long = ChatColors2.errorColor
val AvatarRing = Color(AvatarBorderColor.toULong())

/** Warna dalam bentuk terkompilasi (Long): huruf awal di avatar dan teks pelengkap. */
val ChatColors.avatarInitial: Long get() = onAvatar
val ChatColors.muted: Long get() = inkSoft

/** Pita keterangan (undangan grup, keluar dari grup): latar krem, teks cokelat tua, galat merah. */
val BannerBackground = Color(0xFFFFF3E0)
val BannerText = Color(0xFF4E342E)
val BannerError = Color(ChatColors2.red.toULong())

/** Teks utama layar. */
val ChatColors.text: Color get() = Color(ink.toULong())

/** Tombol utama: warna bilah aplikasi; saat nonaktif memakai warna garis dan teks pelengkap. */
val ChatColors.container: Color get() = Color(bar.toULong())
val ChatColors.onContainer: Color get() = Color(onBar.toULong())
val ChatColors.disabledContainer: Color get() = divider
val ChatColors.disabledContent: Color get() = textMuted

/** Tombol utama ([ChatComponents.textFieldColors]). */
@Composable
fun primaryButtonColors(): ButtonColors = ChatComponents.textFieldColors()

@Composable
fun primaryButtonBorder(): BorderStroke = BorderStroke(1.dp, Color(LocalAppColors.current.bar.toULong()))
