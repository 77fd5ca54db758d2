package a1

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

object k_2 {
    // rememberComposableLambda(key, true, block): a composable lambda over the current block.
    @JvmStatic
    fun d(key: Int, block: Any, composer: Composer): ComposableLambda = composableLambdaInstance(key, true, block)
}
