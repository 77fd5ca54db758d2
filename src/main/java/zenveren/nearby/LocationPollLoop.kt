package zenveren.nearby

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/** The locator's search loop ([NearbyLocator.pollLocation]) as the coroutine body the nearby screen launches. */
@Suppress("UNUSED_PARAMETER")
class LocationPollLoop(private val locator: NearbyLocator, completion: Continuation<*>?) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, completion: Any?): Any? =
        (suspend { with(locator) { (scope as CoroutineScope).pollLocation() } }).startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
}
