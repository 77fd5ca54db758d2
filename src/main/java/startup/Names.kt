package startup

import kotlin.coroutines.Continuation

/** The start's waits on a Boolean state (kinds 7 and 8: the app is ready): true once the value is. */
@Suppress("UNUSED_PARAMETER")
class ReadyCondition(arity: Int, completion: Continuation<*>?, private val kind: Int) : suspend (Any?) -> Boolean {
    override suspend fun invoke(value: Any?): Boolean = value as Boolean
}
