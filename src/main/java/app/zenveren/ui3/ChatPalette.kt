package app.zenveren.ui3

import androidx.compose.ui.graphics.Color

/** Oranye aplikasi pada label yang menyetujui. */
@get:JvmName("getAccentLabelColor")
val accentColor: Color get() = Color(ChatColors2.accentColor.toULong())

/** Teks utama. */
val ChatColors.textPrimary: Color get() = Color(ink.toULong())

/** Teks kedua (keterangan, waktu). */
val ChatColors.textSecondary: Color get() = textMuted

/** Tindakan yang membuang atau menghapus. */
val ChatColors.danger: Color get() = Color(ChatColors2.red.toULong())

/** Oranye aplikasi pada ikon. */
val ChatColors.accent: Color get() = Color(barIcon.toULong())

/** Latar kartu. */
val ChatColors.cardBackground: Color get() = surface

/** Oranye aplikasi di penyunting gambar. */
val AccentColor = Color(ChatColors2.orange.toULong())

/** Lama [this] milidetik sebagai "m:ss". */
fun Long.formatDuration(): String = "%d:%02d".format(this / 60_000, this / 1000 % 60)

/** Garis pinggir dan lingkaran jarak. */
val ChatColors.outline: Color get() = divider

/** Pilihan yang sedang berlaku: latar lembut dan teksnya. */
val ChatColors.selectedBackground: Color get() = Color(accentSoft.toULong())
val ChatColors.onSelected: Color get() = Color(onAccentSoft.toULong())

/** Ikon pelengkap yang redup. */
val ChatColors.iconMuted: Color get() = textMuted

/** Warna utama aplikasi (biru tua bilah atas). */
val PrimaryColor = Color(ChatColors2.accentColor.toULong())
