/*
 * Wraps one suspending repository call for targetId as a two-step state machine. invoke makes a
 * fresh copy through create and starts it with a successful Unit result. invokeSuspend makes the
 * call on first entry and finishes on resume. Actions 0 and 2 call markRead, 1 calls
 * retryPendingOut, and any other value calls refreshTarget with a null second argument. The call's
 * own return value is dropped, and only Unit comes back once the call completes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.zenveren.ui3

import app.zenveren.ZenverenApp
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

// Coroutine body that runs one repository operation for [targetId], selected by [action].
internal class RepositoryCallCoroutine(
    @JvmField val app: ZenverenApp,
    @JvmField val targetId: String,
    continuation: Continuation<Any?>?,
    @JvmField val action: Int,
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    /**
     * 0 means the call has not been made yet, and 1 means it was made and the next entry is a
     * resume. It is set before the call, so a resume after suspension takes the other branch.
     */
    @JvmField
    var label: Int = 0

    /**
     * Copies app, targetId and action into a new instance bound to the given completion. Every
     * action of 3 or more maps to 3, so action 7 copies as 3, which behaves the same.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        return when (action) {
            0 -> RepositoryCallCoroutine(app, targetId, continuation, 0)
            1 -> RepositoryCallCoroutine(app, targetId, continuation, 1)
            2 -> RepositoryCallCoroutine(app, targetId, continuation, 2)
            else -> RepositoryCallCoroutine(app, targetId, continuation, 3)
        }
    }

    /**
     * The receiving instance only serves as a template, and its label never changes here.
     */
    override fun invoke(scope: Any?, completion: Any?): Any? {
        val coroutineScope = scope as cd.v_2
        val continuation = completion as Continuation<*>
        return when (action) {
            0 -> (create(coroutineScope, continuation) as RepositoryCallCoroutine).invokeSuspend(Result.success(Unit))
            1 -> (create(coroutineScope, continuation) as RepositoryCallCoroutine).invokeSuspend(Result.success(Unit))
            2 -> (create(coroutineScope, continuation) as RepositoryCallCoroutine).invokeSuspend(Result.success(Unit))
            else -> (create(coroutineScope, continuation) as RepositoryCallCoroutine).invokeSuspend(Result.success(Unit))
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
        when (action) {
            0 -> {
                // Any label other than 0 or 1 means the body was resumed without a start, and it
                // is rejected.
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // On resume, a failed result is rethrown before the body returns Unit.
                    result.getOrThrow()
                } else {
                    // A failure passed in at the start is rethrown before the repository is
                    // touched.
                    result.getOrThrow()
                    val repository = app.repository()
                    label = 1
                    // When the call returns COROUTINE_SUSPENDED, that marker is passed up and this
                    // body is entered again later with label 1. Otherwise it completes at once
                    // with Unit.
                    if ((repository::markRead as (String, Continuation<Any?>) -> Any?)(targetId, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            1 -> {
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val repository = app.repository()
                    label = 1
                    if ((repository::retryPendingOut as (String, Continuation<Any?>) -> Any?)(targetId, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            2 -> {
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val repository = app.repository()
                    label = 1
                    if ((repository::markRead as (String, Continuation<Any?>) -> Any?)(targetId, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            else -> {
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val repository = app.repository()
                    label = 1
                    if ((repository::refreshTarget as (String, Long?, Continuation<Any?>) -> Any?)(targetId, null, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
        }
    }
}
