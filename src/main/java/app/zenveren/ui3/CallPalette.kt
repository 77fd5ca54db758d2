package app.zenveren.ui3

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import java.io.File

/** Warna layar panggilan (selalu gelap). */
object CallPalette {
    val Accept = Color(ChatColors2.green.toULong())
    val HangUp = Color(ChatColors2.red.toULong())
    val OnDark = Color.White
    val Subtle = Color(0xFFB0BEC5)
    val OnSubtle = Color(0xFF263238)
}

/** Latar layar panggilan. */
val CallBackground = Color(0xFF12181C)

/** Lingkaran yang berdenyut selama panggilan berdering ([active]); diam selain itu. */
@Composable
fun RingingPulse(modifier: Modifier, active: Boolean) {
    val pulse = rememberInfiniteTransition(label = "dering")
    val scale = if (active) {
        pulse.animateFloat(0.8f, 1.15f, infiniteRepeatable(tween(900, easing = LinearEasing), RepeatMode.Reverse), label = "skala").value
    } else {
        1f
    }
    Box(modifier, contentAlignment = Alignment.Center) {
        Box(Modifier.size(140.dp).scale(scale).background(CallPalette.OnDark.copy(alpha = if (active) 0.12f else 0.06f), CircleShape))
        Box(Modifier.size(96.dp).background(CallPalette.OnDark.copy(alpha = 0.18f), CircleShape))
    }
}

/** Foto profil dari berkas [imageUrl]; bila tak terbaca, lingkaran huruf awal [name]. */
@Composable
fun ProfileAvatar(imageUrl: String, size: Dp, name: String?) {
    val photo = remember(imageUrl) { runCatching { File(imageUrl).readBytes() }.getOrNull() }
    if (photo != null) BytesImage(photo, size.value, Modifier) else ChatAvatar(size.value, name.orEmpty(), name.orEmpty())
}
