/*
 * Compose UI constants and helpers under short names: modifier materialization, alignments and the
 * empty Modifier.
 */
package e1

import androidx.compose.ui.Alignment
import androidx.compose.ui.materialize

object a_2 {
    /**
     * Resolves any composed elements of modifier against the given composer and returns the
     * concrete chain.
     */
    @JvmStatic fun c(modifier: androidx.compose.ui.Modifier, composer: androidx.compose.runtime.Composer) = composer.materialize(modifier)
}

object c_2 {
    @JvmField val f = Alignment.TopStart
    @JvmField val g = Alignment.TopCenter
    @JvmField val h = Alignment.TopEnd
    @JvmField val j = Alignment.Center
    @JvmField val m = Alignment.BottomCenter
    @JvmField val o = Alignment.Top
    @JvmField val p = Alignment.CenterVertically
    @JvmField val r = Alignment.Start
}

object p_2 {
    @JvmField val a: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier
}
