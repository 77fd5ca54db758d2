package a1

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

object k_2 {
    // rememberComposableLambda(key, true, block): a composable lambda over the current block.
    @JvmStatic
    // A composable lambda written in Kotlin source is already one (the Compose compiler wraps it).
    fun d(key: Int, block: Any, composer: Composer): ComposableLambda =
        block as? ComposableLambda ?: composableLambdaInstance(key, true, block)
}

typealias e_2 = ComposableLambda

/** ComposableLambdaImpl(key, tracked, block), built through the runtime's public factory. */
fun e_2(key: Int, block: Any, tracked: Boolean): ComposableLambda = composableLambdaInstance(key, tracked, block)
