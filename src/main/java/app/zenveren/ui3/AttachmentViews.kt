package app.zenveren.ui3

import app.actions.StateSetter
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.view.TextureView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.TextButton
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import java.io.File
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.database.MessageEntity
import app.zenveren.ZenverenApp
import app.zenveren.ui2.VideoDownloadJob
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Tampilan lampiran di obrolan: ikon, pesan suara dan berkas di gelembung pesan. */
object AttachmentViews {
    @JvmField
    val micIcon: ImageVector = IconCatalog.mic

    @JvmField
    val recordIcon: ImageVector = micIcon

    @JvmField
    val pauseIcon: ImageVector = IconCatalog.fromPath("pause", "M6,19h4V5H6v14zM14,5v14h4V5h-4z")

    /** Klip kertas: lampiran. */
    @JvmField
    val toolIcon: ImageVector = IconCatalog.fromPath(
        "attach",
        "M16.5,6v11.5c0,2.21 -1.79,4 -4,4s-4,-1.79 -4,-4V5c0,-1.38 1.12,-2.5 2.5,-2.5s2.5,1.12 2.5,2.5v10.5c0,0.55 -0.45,1 -1,1s-1,-0.45 -1,-1V6H10v9.5c0,1.38 1.12,2.5 2.5,2.5s2.5,-1.12 2.5,-2.5V5c0,-2.21 -1.79,-4 -4,-4S7,2.79 7,5v12.5c0,3.04 2.46,5.5 5.5,5.5s5.5,-2.46 5.5,-5.5V6h-1.5z",
    )

    @JvmField val videoIcon: ImageVector = IconCatalog.videocam

    @JvmField
    val downloadIcon: ImageVector = IconCatalog.fromPath("download", "M19,9h-4V3H9v6H5l7,7 7,-7zM5,18v2h14v-2H5z")

    @JvmField
    val fileIcon: ImageVector = IconCatalog.fromPath("file", FILE_PATH)

    @JvmField
    val placeIcon: ImageVector = IconCatalog.fromPath("place", PLACE_PATH)

    /** Media yang tidak bisa diputar: pesan singkat, lalu [onFailure]. */
    @JvmStatic
    fun showPlaybackError(context: Context, onFailure: () -> Any?) {
        context.showToast("Media tidak bisa diputar.")
        onFailure()
    }

    /** Pesan suara di gelembung: tombol putar/jeda, kemajuan dan lamanya, dalam warna [contentColor]. */
    @JvmStatic
    @Composable
    fun showAudioItem(app: ZenverenApp, message: MessageEntity, contentColor: Long, trackColor: Long, shape: Shape) {
        val playerState = app.voicePlayer.state.collectAsState()
        val state by playerState
        val loaded = state.messageId == message.id
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        val tint = Color(contentColor.toULong())
        Row(Modifier.clip(shape).widthIn(min = 200.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = { scope.launch { playVoiceMessage(context, app, message) } }) {
                PlaybackToggle(loaded, contentColor, playerState).invoke(currentComposer, 0)
            }
            Column(Modifier.weight(1f).padding(end = 8.dp)) {
                val duration = if (loaded && state.durationMs > 0) state.durationMs else message.attachmentDurationMs ?: 0L
                LinearProgressIndicator(
                    progress = { if (loaded && duration > 0) (state.positionMs.toFloat() / duration).coerceIn(0f, 1f) else 0f },
                    color = tint,
                    trackColor = Color(trackColor.toULong()),
                )
                Text(
                    (if (loaded) state.positionMs else duration).formatDuration(),
                    color = tint,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }

    /** Berkas di gelembung: nama dan ukurannya; mengetuknya membuka atau mengunduhnya. */
    @JvmStatic
    @Composable
    fun showFileItem(app: ZenverenApp, message: MessageEntity, contentColor: Long, secondaryColor: Long, shape: Shape) {
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        val ready = message.attachmentStatus == "READY"
        Row(
            Modifier.clip(shape).background(Color(secondaryColor.toULong()).copy(alpha = 0.12f)).clickable {
                openAttachment(context, scope, app, message)
            }.padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(if (ready) fileIcon else downloadIcon, null, Modifier.size(28.dp), tint = Color(contentColor.toULong()))
            Spacer(Modifier.width(8.dp))
            Column {
                Text("📎 " + (message.attachmentName ?: "Lampiran"), color = Color(contentColor.toULong()), maxLines = 2, overflow = TextOverflow.Ellipsis)
                message.attachmentSize?.let { size ->
                    Text(formatSize(size), color = Color(secondaryColor.toULong()), style = MaterialTheme.typography.labelSmall)
                }
            }
        }
    }

    /** Lokasi di gelembung: koordinatnya; mengetuknya menjalankan [onTap] (membuka peta). */
    @JvmStatic
    @Composable
    fun LocationPreview(latitude: Double, longitude: Double, contentColor: Long, secondaryColor: Long, shape: Shape, onTap: () -> Any?) {
        Row(
            Modifier.clip(shape).background(Color(secondaryColor.toULong()).copy(alpha = 0.12f)).clickable { onTap() }.padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(placeIcon, null, Modifier.size(28.dp), tint = Color(contentColor.toULong()))
            Spacer(Modifier.width(8.dp))
            Column {
                Text("Lokasi", color = Color(contentColor.toULong()))
                Text("%.5f, %.5f".format(Locale.ROOT, latitude, longitude), color = Color(secondaryColor.toULong()), style = MaterialTheme.typography.labelSmall)
            }
        }
    }

    /** Foto di gelembung: gambar kecilnya dari salinan di perangkat; mengetuknya menjalankan [actions].first (membuka). */
    @JvmStatic
    @Composable
    fun showImageItem(app: ZenverenApp, message: MessageEntity, contentColor: Long, secondaryColor: Long, shape: Shape, actions: ModelBundle) {
        val image by produceState<ImageBitmap?>(null, message.attachmentPath, message.attachmentStatus) {
            value = if (message.attachmentStatus != "READY") null else withContext(Dispatchers.IO) {
                runCatching {
                    val copy = app.attachments.decryptToFile(message.attachmentPath!!, message.attachmentKey!!, "gambar-" + message.id)
                    @Suppress("UNCHECKED_CAST")
                    try { (ByteArrayLoader(copy.readBytes(), null, 0) as suspend CoroutineScope.() -> Bitmap?)(this) } finally { copy.delete() }
                }.getOrNull()?.asImageBitmap()
            }
        }
        val shown = image
        if (shown == null) {
            showFileItem(app, message, contentColor, secondaryColor, shape)
        } else {
            Image(
                shown, "Foto",
                Modifier.sizeIn(maxWidth = 220.dp, maxHeight = 220.dp).clip(shape).clickable { ConfirmActionRunner(actions, message, 1).invoke() },
                contentScale = ContentScale.Fit,
            )
        }
    }

    /** Video di gelembung: ikon video dan namanya; yang sudah diunduh diputar di sini, yang lain [actions].first (mengunduh). */
    @JvmStatic
    @Composable
    fun showVideoItem(app: ZenverenApp, message: MessageEntity, contentColor: Long, secondaryColor: Long, shape: Shape, actions: ModelBundle) {
        var open by remember { mutableStateOf(false) }
        if (open) {
            val options = remember(actions) { ChatCallbacks({ actions.second.invoke(it) }, { actions.first.invoke(it) }) }
            showVideoPlayer(app, message, message.attachmentName ?: "Video", message.attachmentSize?.let { formatSize(it) }.orEmpty(), options) { open = false }
        }
        Row(
            Modifier.clip(shape).background(Color(secondaryColor.toULong()).copy(alpha = 0.12f))
                .clickable { if (message.attachmentStatus == "READY") open = true else actions.first.invoke(message) }.padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(IconCatalog.videocam, "Video", Modifier.size(28.dp), tint = Color(contentColor.toULong()))
            Spacer(Modifier.width(8.dp))
            Text(message.attachmentName ?: "Video", color = Color(contentColor.toULong()), maxLines = 2, overflow = TextOverflow.Ellipsis)
        }
    }

    /**
     * Pemutar video [message] di layar penuh: [title] dan [subtitle] di atas, "Simpan ke ponsel" lewat [options], tutup lewat [onAction].
     * Salinan terbuka videonya dibuat di cache; gambarnya di permukaan TextureView (VideoPlayerPrepare).
     */
    @JvmStatic
    @Composable
    fun showVideoPlayer(app: ZenverenApp, message: MessageEntity, title: String, subtitle: String, options: ChatCallbacks, onAction: () -> Any?) {
        val context = LocalContext.current
        val player = remember { MediaPlayer() }
        val file = remember { mutableStateOf<Any?>(null) }
        val surface = remember { mutableStateOf<Any?>(null) }
        val ratio = remember { mutableStateOf<Any?>(16f / 9f) }
        val completed = remember { mutableStateOf<Any?>(false) }
        val prepared = remember { mutableStateOf<Any?>(false) }
        val duration = remember { mutableStateOf<Any?>(0) }
        DisposableEffect(player) {
            onDispose {
                player.release()
                (file.value as? File)?.delete()
            }
        }
        LaunchedEffect(message.id) {
            @Suppress("UNCHECKED_CAST")
            VideoDownloadJob(app, message.attachmentPath.orEmpty(), message.attachmentKey.orEmpty(), message.id, file as MutableState<File?>, context) { onAction() }.run()
        }
        LaunchedEffect(file.value, surface.value) {
            @Suppress("UNCHECKED_CAST")
            (VideoPlayerPrepare(player, file, surface, ratio, context, onAction, completed, prepared, duration, null) as suspend CoroutineScope.() -> Unit)(this)
        }
        val actions = remember(options) { ModelBundle({ options.onOpen(it as MessageEntity) }, { options.onSave(it as MessageEntity) }) }
        // Gambarnya di bidang pemutar; ketukan memunculkan kontrolnya: putar/jeda, posisi dan waktu (SettingsSectionContent jenis 1).
        val picture = remember {
            mutableStateOf<Any?>(@Composable {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    AndroidView(
                        factory = StateSetter(surface, 10) as (Context) -> TextureView,
                        modifier = Modifier.fillMaxWidth().aspectRatio(ratio.value as Float),
                    )
                }
            })
        }
        val controls = remember {
            SettingsSectionContent(mutableStateOf(true), picture, mutableStateOf(null), player, prepared, completed, mutableStateOf(0f), duration)
        }
        showMediaDialog({ onAction() }, message, actions, subtitle, { Text(title, color = Color.White, maxLines = 1, overflow = TextOverflow.Ellipsis) }) {
                Box(Modifier.weight(1f).fillMaxWidth()) { controls.invoke(this, currentComposer, 0) }
        }
    }

    /**
     * Media [message] di layar penuh, berlatar hitam: [title] dan [subtitle] di atas, "Simpan ke ponsel" ([actions].second) dan
     * "Tutup" ([onDismiss]), lalu [content].
     */
    @JvmStatic
    @Composable
    fun showMediaDialog(
        onDismiss: () -> Unit,
        message: MessageEntity,
        actions: ModelBundle,
        subtitle: String = "",
        title: @Composable () -> Unit,
        content: @Composable ColumnScope.() -> Unit,
    ) {
        Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
            Column(Modifier.fillMaxSize().background(Color.Black)) {
                Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        title()
                        if (subtitle.isNotEmpty()) Text(subtitle, color = Color.White.copy(alpha = 0.7f), style = MaterialTheme.typography.labelSmall)
                    }
                    IconButton(onClick = { ConfirmActionRunner(actions, message, 0).invoke() }) { DialogContent(2).invoke(currentComposer, 0) }
                    IconButton(onClick = onDismiss) { DialogContent(3).invoke(currentComposer, 0) }
                }
                content()
            }
        }
    }

    /** Lampiran [message] yang masih dikirim: kemajuan unggahannya (tanpa angka bila belum diketahui). */
    @JvmStatic
    @Composable
    fun showUploadProgress(app: ZenverenApp, message: MessageEntity) {
        if (message.status != "SENDING" || message.attachmentId == null) return
        val uploads by app.attachments.uploads.collectAsState()
        val progress = uploads[message.id]
        if (progress == null) {
            LinearProgressIndicator(Modifier.widthIn(min = 120.dp))
        } else {
            LinearProgressIndicator(progress = { progress }, modifier = Modifier.widthIn(min = 120.dp))
        }
    }

    /** Lampiran lain di gelembung: sebagai berkas. */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    @Composable
    fun showAttachment(app: ZenverenApp, message: MessageEntity, contentColor: Long, secondaryColor: Long, shape: Shape, actions: ModelBundle) {
        showFileItem(app, message, contentColor, secondaryColor, shape)
    }

    private const val PLACE_PATH = "M12,2C8.13,2 5,5.13 5,9c0,5.25 7,13 7,13s7,-7.75 7,-13c0,-3.87 -3.13,-7 -7,-7zM12,11.5c-1.38,0 -2.5,-1.12 -2.5,-2.5s1.12,-2.5 2.5,-2.5 2.5,1.12 2.5,2.5 -1.12,2.5 -2.5,2.5z"

    private const val FILE_PATH = "M14,2H6c-1.1,0 -2,0.9 -2,2v16c0,1.1 0.9,2 2,2h12c1.1,0 2,-0.9 2,-2V8l-6,-6zM13,9V3.5L18.5,9H13z"

    private fun formatSize(bytes: Long): String = when {
        bytes >= 1024 * 1024 -> "%.1f MB".format(bytes / 1048576.0)
        bytes >= 1024 -> "${bytes / 1024} KB"
        else -> "$bytes B"
    }
}
