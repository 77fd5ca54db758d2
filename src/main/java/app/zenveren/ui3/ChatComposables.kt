package app.zenveren.ui3

import android.content.Context
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.Dp
import java.io.File
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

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

/**
 * Bilah atas dengan judul dan keterangan di bawahnya bila ada, tombol kembali bila ada [onBack]; [onTitleClick] membuat
 * judulnya bisa diketuk, [leading] tampil di depan judul dan [actions] di kanan.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBar(
    title: String,
    subtitle: String? = null,
    onBack: (() -> Unit)? = null,
    onTitleClick: (() -> Unit)? = null,
    leading: (@Composable () -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
) {
    val palette = LocalAppColors.current
    TopAppBar(
        title = {
            Row(if (onTitleClick != null) Modifier.clickable { onTitleClick() } else Modifier, verticalAlignment = Alignment.CenterVertically) {
                if (leading != null) {
                    leading()
                    Spacer(Modifier.width(8.dp))
                }
                Column {
                    Text(title, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    if (subtitle != null) {
                        Text(subtitle, maxLines = 1, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        },
        navigationIcon = {
            if (onBack != null) IconButton(onClick = onBack) { ChatActionDispatcher(14).invoke(currentComposer, 0) }
        },
        actions = actions,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color(palette.bar.toULong()),
            titleContentColor = Color(palette.onBar.toULong()),
            navigationIconContentColor = Color(palette.onBar.toULong()),
            actionIconContentColor = Color(palette.onBar.toULong()),
        ),
    )
}

/** Kolom isian yang memegang teks beserta kursornya ([TextFieldValue]); [label] tampil selama kosong. */
@Composable
fun StateTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        placeholder = { Text(label) },
        keyboardOptions = keyboardOptions,
        maxLines = maxLines,
    )
}

/** Kolom isian teks berlabel, dengan ikon di depan/belakang bila ada. */
@Composable
fun ValueTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    maxLines: Int = 1,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        label = { Text(label) },
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        singleLine = maxLines == 1,
        maxLines = maxLines,
    )
}

/** Foto bulat selebar [size] (dp) dari [bytes] (JPEG/PNG); tanpa deskripsi, wadahnya yang dibacakan. */
@Composable
fun BytesImage(bytes: ByteArray, size: Float, modifier: Modifier) {
    val bitmap = remember(bytes) { BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.asImageBitmap() }
    if (bitmap != null) {
        Image(bitmap, contentDescription = null, modifier = modifier.size(size.dp).clip(CircleShape), contentScale = ContentScale.Crop)
    }
}

/**
 * Lingkaran selebar [avatarSize] (dp) berisi huruf awal [contactName] (atau [icon]); warnanya tetap per [roomId]
 * sehingga dua orang bernama sama tetap terbedakan.
 */
@Composable
fun ChatAvatar(avatarSize: Float, contactName: String, roomId: String, icon: ImageVector? = null) {
    val tones = listOf(ChatColors2.blue, ChatColors2.green, ChatColors2.rust, ChatColors2.maroon, ChatColors2.darkOrange, ChatColors2.accent)
    val tone = Color(tones[Math.floorMod(roomId.hashCode(), tones.size)].toULong())
    Box(Modifier.size(avatarSize.dp).background(tone, CircleShape), contentAlignment = Alignment.Center) {
        if (icon != null) {
            Icon(icon, contentDescription = null, Modifier.size((avatarSize * 0.6f).dp), tint = Color.White)
        } else {
            Text(contactName.trim().firstOrNull()?.uppercase() ?: "?", color = Color.White, fontSize = (avatarSize * 0.42f).sp)
        }
    }
}

/** [ChatAvatar] for compiled-form callers that pass the flags before the values ([TextStyleContent]). */
fun ChatAvatar(avatarSize: Float, changed: Int, default: Int, contactName: String, roomId: String, icon: ImageVector?, composer: Composer) {
    composableLambdaInstance(-1418824203, true, @Composable {
        ChatAvatar(avatarSize, contactName, roomId, if (default and 8 != 0) null else icon)
    }).invoke(composer, changed)
}

/** Gambar yang sudah dimuat, menurut keterangannya (foto profil per nama); [RemoteImage] membacanya. */
val LocalRemoteImages = staticCompositionLocalOf<Map<String, ImageBitmap>> { emptyMap() }

/**
 * Gambar bulat selebar [size]: dari [LocalRemoteImages] menurut [contentDescription], atau dari berkas [url];
 * tanpa keduanya [fallback] (bila ada).
 */
@Composable
fun RemoteImage(size: Dp, url: String, contentDescription: String?, fallback: ImageVector?) {
    val loaded = contentDescription?.let { LocalRemoteImages.current[it] }
    val bytes = remember(url) { if (url.isEmpty()) null else runCatching { File(url).readBytes() }.getOrNull() }
    when {
        loaded != null -> Image(loaded, contentDescription, Modifier.size(size).clip(CircleShape), contentScale = ContentScale.Crop)
        bytes != null -> BytesImage(bytes, size.value, Modifier)
        fallback != null -> Icon(fallback, contentDescription, Modifier.size(size * 0.7f))
    }
}
