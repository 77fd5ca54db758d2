package app.zenveren.ui3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.database.MessageEntity
import java.util.Locale

/** Keadaan lisensi yang ditampilkan kartu lisensi ([SettingsSectionContent] jenis 0). */
enum class DecryptionException { ACTIVE, DEMO, ENDING, EXPIRED, LIFETIME }

object LicenseViews {
    /** Label keadaan lisensi dan keterangannya. */
    @Composable
    fun statusBanner(status: DecryptionException, description: String) {
        val (label, color) = when (status) {
            DecryptionException.ACTIVE -> "Lisensi aktif" to Color(ChatColors2.accentColor.toULong())
            DecryptionException.LIFETIME -> "Seumur hidup" to Color(ChatColors2.accentColor.toULong())
            DecryptionException.DEMO -> "Demo" to Color(ChatColors2.orange.toULong())
            DecryptionException.ENDING -> "Segera berakhir" to Color(ChatColors2.orange.toULong())
            DecryptionException.EXPIRED -> "Sudah berakhir" to MaterialTheme.colorScheme.error
        }
        Column {
            Text(label, color = color, fontWeight = FontWeight.SemiBold)
            Text(description, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/** Aksi menu sebuah pesan: dua panggilan balik untuk pesan itu ([ModelBundle]). */
typealias MessageActions = ModelBundle

object MessageChecks {
    /** Simpan dan bagikan hanya untuk lampiran yang sudah ada di ponsel ini. */
    fun supportsActions(message: MessageEntity): Boolean = message.attachmentId != null && message.attachmentStatus == "READY"
}

object PlayerViews {
    /** Bidang pemutar: ketukan memunculkan atau menyembunyikan kontrolnya. */
    @Composable
    fun tapContainer(onTap: () -> Unit, content: @Composable () -> Unit) {
        Box(Modifier.fillMaxSize().clickable(onClick = onTap)) { content() }
    }

    /** Waktu pemutaran "m:ss" dari milidetik. */
    fun formatDuration(millis: Long): String {
        val seconds = millis / 1000
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60)
    }
}

object Avatars {
    @JvmField val defaultStyle: Any = 0

    /** Avatar huruf awal [name] sebesar [size] dp. */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun avatar(size: Int, changed: Int, default: Int, name: String, photo: ByteArray?, style: Any?, composer: Composer) {
        composableLambdaInstance(-1976543240, true, @Composable {
            if (photo != null) BytesImage(photo, size.toFloat(), Modifier) else ChatAvatar(size.toFloat(), name, name)
        }).invoke(composer, 0)
    }
}

object ButtonStyles {
    @JvmField val closeTint: Long = Color.White.value.toLong()
    @JvmField val captionTint: Long = Color(0xB3FFFFFF).value.toLong()

    @JvmStatic
    fun colors(composer: Composer): ButtonColors {
        var colors: ButtonColors? = null
        composableLambdaInstance(-1976543241, true, @Composable { colors = settings.settingsButtonColors() }).invoke(composer, 0)
        return colors!!
    }

    @JvmStatic
    fun border(): BorderStroke = BorderStroke(1.dp, Color(AppTheme.lightPalette.bar.toULong()))
}

/** Label tombol kartu lisensi, menu pesan dan kartu integrasi. */
object s4_2 {
    @JvmField val o: @Composable RowScope.() -> Unit = { ButtonLabel(17) }
    @JvmField val p: @Composable RowScope.() -> Unit = { Text("PIN khusus") }
    @JvmField val w0: @Composable () -> Unit = { DialogContent(25).invoke(currentComposer, 0) }
    @JvmField val x0: @Composable () -> Unit = { DialogContent(26).invoke(currentComposer, 0) }
    @JvmField val y0: @Composable () -> Unit = { DialogContent(27).invoke(currentComposer, 0) }
    @JvmField val z0: @Composable () -> Unit = { DialogContent(28).invoke(currentComposer, 0) }
    @JvmField val A0: @Composable () -> Unit = { DialogContent(29).invoke(currentComposer, 0) }
    @JvmField val L1: @Composable RowScope.() -> Unit = { DialogButtonContent(18).invoke(this, currentComposer, 0) }
    @JvmField val M1: @Composable RowScope.() -> Unit = { ChatActionDispatcher(25).invoke(currentComposer, 0) }
}

/** Kind 2: asks the server for a new PIN ([BackgroundTaskCoroutine] kind 1). */
typealias e_2 = LaunchAction

/** Kind 1: play or pause the prepared player; the second state then holds whether it is paused. */
typealias m0 = MediaPlayerToggle

/** Kind 1: the player's picture, the first content over the second. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun u_2(first: State<*>, second: State<*>, kind: Int): @Composable () -> Unit = {
    (second.value as? @Composable () -> Unit)?.invoke()
    (first.value as? @Composable () -> Unit)?.invoke()
}

/** A menu item's click: the menu closes, then [action] runs. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun d2_2(kind: Int, action: () -> Unit, menu: MutableState<*>): () -> Unit = {
    (menu as MutableState<Any?>).value = false
    action()
}

/** Kinds 0 and 1: the message menu's two message actions. */
typealias v2_2 = MessageAction

/** Kind 1: the copy item's label. */
typealias t2_2 = MenuLabelContent

/** Kind 3: a tap on an integration selects it. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun z3_2(kind: Int, integration: IntegrationEntity, selected: MutableState<*>): () -> Unit = {
    (selected as MutableState<Any?>).value = integration
}

/** The old webhooks' cleanup ([SearchSessionActions] kind 1). */
typealias h_2 = SearchSessionActions

/** Kind 15: opens the new-integration sheet. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun u6(visible: MutableState<*>, kind: Int): () -> Unit = { (visible as MutableState<Any?>).value = true }
