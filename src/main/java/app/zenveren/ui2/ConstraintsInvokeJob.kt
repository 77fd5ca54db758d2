package app.zenveren.ui2

import x1.*

/** Calls [onSwipe] on [this_] with the position of [constraints]. */
class ConstraintsInvokeJob(
    private val onSwipe: suspend DensityLatch.(k1.b_2) -> Unit,
    private val this_: DensityLatch,
    private val constraints: x1.t_2,
) {
    suspend fun run() {
        // constraints.c is wrapped in k1.b_2 before onSwipe receives it.
        val delta = k1.b_2(constraints.c)
        onSwipe(this_, delta)
    }
}
