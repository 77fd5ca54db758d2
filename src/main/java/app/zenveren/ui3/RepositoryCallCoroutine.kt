package app.zenveren.ui3

import app.zenveren.ZenverenApp

// Coroutine body that runs one repository operation for [targetId], selected by [action].
class RepositoryCallCoroutine(
    @JvmField val app: ZenverenApp,
    @JvmField val targetId: String,
    continuation: hc.c_2<Any?>?,
    @JvmField val action: Int,
) : jc.i_2(2, continuation), rc.e_2<Any?, Any?, Any?> {
    /**
     * label is 0 before the first run and 1 once the repository call has started. Any other value
     * makes invokeSuspend throw.
     */
    @JvmField
    var label: Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: hc.c_2<*>): hc.c_2<dc.z_2> {
        val continuation = completion as hc.c_2<Any?>
        return when (action) {
            0 -> RepositoryCallCoroutine(app, targetId, continuation, 0)
            1 -> RepositoryCallCoroutine(app, targetId, continuation, 1)
            2 -> RepositoryCallCoroutine(app, targetId, continuation, 2)
            else -> RepositoryCallCoroutine(app, targetId, continuation, 3)
        }
    }

    /**
     * Every start goes through create, so the new instance begins with label 0 and this instance's
     * label is left untouched.
     */
    override fun invoke(scope: Any?, completion: Any?): Any? {
        val coroutineScope = scope as cd.v_2
        val continuation = completion as hc.c_2<*>
        return when (action) {
            0 -> (create(coroutineScope, continuation) as RepositoryCallCoroutine).invokeSuspend(dc.z_2.a)
            1 -> (create(coroutineScope, continuation) as RepositoryCallCoroutine).invokeSuspend(dc.z_2.a)
            2 -> (create(coroutineScope, continuation) as RepositoryCallCoroutine).invokeSuspend(dc.z_2.a)
            else -> (create(coroutineScope, continuation) as RepositoryCallCoroutine).invokeSuspend(dc.z_2.a)
        }
    }

    public override fun invokeSuspend(result: Any?): Any? {
        val suspended = ic.a_2.COROUTINE_SUSPENDED
        // Actions 0 and 2 both call markRead, and 1 calls retryPendingOut. Every other value calls
        // refreshTarget with a null second argument.
        when (action) {
            0 -> {
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // On resume, result goes through f9.a_2.U before the body returns Unit.
                    f9.a_2.U(result)
                } else {
                    f9.a_2.U(result)
                    val repository = app.repository()
                    // label is set before the call so that a resume after suspension takes the
                    // label == 1 branch and does not repeat the call.
                    label = 1
                    // If the call completes without suspending, Unit is returned at once.
                    // Otherwise COROUTINE_SUSPENDED goes back to the caller and the body finishes
                    // on resume.
                    if (repository.markRead(targetId, this) === suspended) {
                        return suspended
                    }
                }
                return dc.z_2.a
            }
            1 -> {
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    f9.a_2.U(result)
                } else {
                    f9.a_2.U(result)
                    val repository = app.repository()
                    label = 1
                    if (repository.retryPendingOut(targetId, this) === suspended) {
                        return suspended
                    }
                }
                return dc.z_2.a
            }
            2 -> {
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    f9.a_2.U(result)
                } else {
                    f9.a_2.U(result)
                    val repository = app.repository()
                    label = 1
                    if (repository.markRead(targetId, this) === suspended) {
                        return suspended
                    }
                }
                return dc.z_2.a
            }
            else -> {
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    f9.a_2.U(result)
                } else {
                    f9.a_2.U(result)
                    val repository = app.repository()
                    label = 1
                    if (repository.refreshTarget(targetId, null, this) === suspended) {
                        return suspended
                    }
                }
                return dc.z_2.a
            }
        }
    }
}
