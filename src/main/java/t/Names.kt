package t

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier

typealias t0_2 = RowScope

object c_2 {
    @JvmStatic
    fun b(modifier: Modifier, composer: Composer) {
        composableLambdaInstance(-1976543212, true, @Composable { Spacer(modifier) }).invoke(composer, 0)
    }
}
