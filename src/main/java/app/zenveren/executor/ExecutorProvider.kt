/*
 * Adapts an Executor looked up from a Firebase ComponentContainer into a coroutine dispatcher,
 * choosing the qualifier by an integer variant. The companion holds one ready instance per
 * variant, so registrations can reuse these instead of building new factories.
 */
package app.zenveren.executor

import ca.a_2
import ca.b_2
import ca.c_2
import ca.d_2
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Qualified
import java.util.concurrent.Executor
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * Menyediakan CoroutineDispatcher dari Executor yang ditandai anotasi sesuai [variant].
 */
class ExecutorProvider(private val variant: Int) : ComponentFactory<Any> {

    /**
     * Any variant other than 0, 1 or 2 falls to the else branch, so uiThread (3) and any
     * out-of-range number resolve through d_2.
     */
    override fun create(params: ComponentContainer): Any =
        when (variant) {
            0 -> params.get(Qualified.qualified(a_2::class.java, Executor::class.java)).asCoroutineDispatcher()
            1 -> params.get(Qualified.qualified(c_2::class.java, Executor::class.java)).asCoroutineDispatcher()
            2 -> params.get(Qualified.qualified(b_2::class.java, Executor::class.java)).asCoroutineDispatcher()
            else -> params.get(Qualified.qualified(d_2::class.java, Executor::class.java)).asCoroutineDispatcher()
        }

    companion object {
        val blocking = ExecutorProvider(0)
        val lightweight = ExecutorProvider(1)
        val background = ExecutorProvider(2)
        val uiThread = ExecutorProvider(3)
    }
}
