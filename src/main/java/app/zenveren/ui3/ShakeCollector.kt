/*
 * Watches a flow of record ids and shakes the animation only for target. It calls animation.e(0f)
 * first, then passes eight scaled offsets to animation.c in turn.
 */
package app.zenveren.ui3

import kotlinx.coroutines.flow.FlowCollector
import m.*

class ShakeCollector(
    val target: String,
    val animation: m.c_2<Float, androidx.compose.animation.core.AnimationVector1D>,
    val scale: Float,
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        shake(value)
    }

    suspend fun shake(recordId: String) {
        // Any other id returns at once without touching the animation.
        if (recordId != this.target) {
            return
        }
        this.animation.e(0.0f)
        // Offsets that swing left and right with shrinking strength, ending at rest.
        val pattern = listOf(1.0f, -1.0f, 0.8f, -0.8f, 0.5f, -0.5f, 0.2f, 0.0f)
        for (strength in pattern) {
            // With scale 10, the offsets are 10, -10, 8, -8, 5, -5, 2 and 0.
            val amplitude = strength * this.scale
            this.animation.c(amplitude, m.d_2.o(45, 6, null))
        }
    }
}
