@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package a0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.zenveren.ZenverenApp
import app.zenveren.ui3.showProfileSection

// App lambdas R8 merged into a0 classes.

/** Kind 23: restart lambda of the profile card. */
@Suppress("UNUSED_PARAMETER")
fun n0(app: ZenverenApp, name: String, content: a1.e_2, changed: Int, kind: Int): (Composer, Int) -> Unit = { composer, _ ->
    showProfileSection(app, name, content, composer, updateChangedFlags(changed or 1))
}

/** Click and dismiss handlers over one state: 9 clears it, 11 sets it, 24 flips it. */
class f0_2(private val state: androidx.compose.runtime.MutableState<*>, private val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        val target = state as androidx.compose.runtime.MutableState<Any?>
        target.value = when (kind) {
            9 -> null
            11 -> true
            else -> !(target.value as Boolean)
        }
    }
}

/** The R8 lambda group app.actions.ActionDispatcher2 (kind 20 seeks the media player to the slider's position). */
typealias t0_2 = app.actions.ActionDispatcher2

/** Kind 5: the incoming group call's accept, on the session's scope. */
@Suppress("UNUSED_PARAMETER")
class i1_2(private val session: app.call.CallSession, completion: kotlin.coroutines.Continuation<*>?, private val kind: Int) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Any? {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Any? = session.accept()
}

/** items(list, key)'s key of the item at an index (kind 11: RenderAction's contact rows). */
class l1_2(private val kind: Int, private val key: (Any?) -> Any, private val items: List<*>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
