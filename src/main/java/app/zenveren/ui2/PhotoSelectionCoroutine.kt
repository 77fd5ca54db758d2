package app.zenveren.ui2

import app.zenveren.ui3.PinInput
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Kind 1: moves the swipe offset by [delta], kept between 0 and [limit]. */
@Suppress("UNUSED_PARAMETER")
class PhotoSelectionCoroutine(
    private val offset: PinInput,
    private val delta: Float,
    private val limit: Float,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        offset.snapTo((offset.value + delta).coerceIn(0f, limit))
    }
}
