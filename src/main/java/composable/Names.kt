package composable

// ComposableLambdaImpl(key, block, tracked) as compiled-form code builds it; in source form the Compose compiler
// wraps the block itself, so the block serves as it is.
@Suppress("UNUSED_PARAMETER")
fun <T> ComposableLambda(key: Int, block: T, tracked: Boolean): T = block
