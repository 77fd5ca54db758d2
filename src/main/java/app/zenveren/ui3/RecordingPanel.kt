/*
 * Draws the bar shown while a voice message is being recorded: a cancel button, a pulsing dot, the
 * elapsed time, a live level waveform and a send button. The caller owns all state and supplies
 * recordMs, limitReached and the level history. The panel only renders them and forwards the two
 * button taps. When limitReached is true the dot stops pulsing, the timer turns to the warning
 * color and a text label replaces the waveform. LevelBars is the reusable canvas that turns a list
 * of levels into centered rounded bars.
 */
package app.zenveren.ui3

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp

object RecordingPanel {
    /**
     * Number of bar slots in the recording waveform. Fewer levels than this leave idle slots on
     * the left.
     */
    private val WAVEFORM_HISTORY = 36

    @Composable
    fun RecordingPanel(
        recordMs: Long,
        limitReached: Boolean,
        levels: List<Float>,
        onCancel: () -> Unit,
        onSend: () -> Unit,
    ) {
        val colors = LocalAppColors.current
        val infinite = rememberInfiniteTransition(label = "rekam")
        // Fades from full opacity to 0.25 over 650 ms, then jumps back to 1, which gives a blink
        // rather than a smooth back-and-forth.
        val dotAlpha by infinite.animateFloat(
            initialValue = 1f, targetValue = 0.25f,
            animationSpec = infiniteRepeatable(tween(650), RepeatMode.Restart), label = "denyut",
        )
        Row(
            modifier = Modifier.fillMaxWidth().background(colors.surface).padding(horizontal = 6.dp, vertical = 8.dp)
                .semantics { stateDescription = if (limitReached) "Batas tercapai" else "Merekam" },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onCancel) {
                Icon(Icons.Default.Close, contentDescription = "Batal", tint = colors.danger)
            }
            // The dot stops pulsing once the recording limit is reached.
            Box(modifier = Modifier.size(12.dp).alpha(if (limitReached) 1f else dotAlpha).background(PanelWarning, CircleShape))
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = recordMs.formatDuration(),
                color = if (limitReached) PanelWarning else colors.textPrimary,
                style = MaterialTheme.typography.labelLarge.copy(fontFeatureSettings = "tnum"),
            )
            Spacer(modifier = Modifier.width(12.dp))
            Box(modifier = Modifier.weight(1f).height(28.dp), contentAlignment = Alignment.CenterStart) {
                if (limitReached) {
                    Text(text = "Batas tercapai", color = colors.danger, style = MaterialTheme.typography.labelMedium)
                } else {
                    LevelBars(
                        levels = levels,
                        color = PanelWarning.copy(alpha = 0.85f),
                        modifier = Modifier.fillMaxWidth().height(28.dp),
                        count = WAVEFORM_HISTORY,
                        alignEnd = true,
                    )
                }
            }
            Spacer(modifier = Modifier.width(4.dp))
            IconButton(onClick = onSend) {
                Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "Kirim suara", tint = colors.textPrimary)
            }
        }
    }

    val PanelWarning = Color(0xFFE53935)

    /**
     * Divides the width into count equal slots and draws one bar per level, 62% of the slot wide
     * (at least 2 px), with unused slots drawn as idle bars. Each level is multiplied by scale,
     * clamped to 0..1 and turned into a height of at least 16% of the canvas, centered vertically.
     * alignEnd pushes the levels against the right edge so the newest one is drawn last there.
     */
    @Composable
    @JvmStatic
    @JvmName("levelBars")
    fun LevelBars(
        levels: List<Float>,
        color: Color,
        modifier: Modifier,
        scale: Float = 1f,
        idleColor: Color = color.copy(alpha = 0.35f),
        count: Int = levels.size,
        alignEnd: Boolean = false,
    ) {
        Canvas(modifier = modifier) {
            val n = levels.size
            val slot = size.width / count
            val barWidth = (slot * 0.62f).coerceAtLeast(2f)
            val maxHeight = size.height
            // With alignEnd, count 36 and 10 levels give start 26: slots 0..25 are idle and the
            // levels fill slots 26..35. Without alignEnd, start is 0 and no idle bars are drawn.
            val start = if (alignEnd) (count - n) else 0
            // Slots without a level yet are drawn as flat idle bars.
            for (i in 0 until start) {
                val height = maxHeight * 0.16f
                drawRoundRect(
                    color = idleColor,
                    topLeft = Offset(i * slot, (maxHeight - height) / 2f),
                    size = Size(barWidth, height),
                    cornerRadius = CornerRadius(barWidth / 2f, barWidth / 2f),
                )
            }
            for (i in 0 until n) {
                val level = (levels[i] * scale).coerceIn(0f, 1f)
                // The 16% floor keeps quiet samples visible: on a 100 px tall canvas a level of
                // 0.05 would be 5 px tall but is drawn 16 px tall.
                val height = (maxHeight * level).coerceAtLeast(maxHeight * 0.16f)
                drawRoundRect(
                    color = color,
                    topLeft = Offset((start + i) * slot, (maxHeight - height) / 2f),
                    size = Size(barWidth, height),
                    cornerRadius = CornerRadius(barWidth / 2f, barWidth / 2f),
                )
            }
        }
    }
}
