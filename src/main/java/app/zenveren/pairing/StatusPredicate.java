/*
 * Provides yes-or-no checks that can be run as suspend lambdas. invoke casts its first argument to
 * the type the index expects, and create stores that value in a fresh instance with the same
 * index. invokeSuspend then answers: a list is non-empty, a ConnectionState is ONLINE, or a
 * CallStatus is anything but IDLE. None of the checks suspends.
 */
package app.zenveren.pairing;

import java.util.List;

import app.call.CallStatus;
import app.zenveren.net.ConnectionState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * One class backs three one-argument predicates, and caseIndex picks which one. Each instance tests
 * the single value that create stores in L$0.
 */
public final class StatusPredicate extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final int caseIndex;

    /**
     * The int is passed to SuspendLambda as the arity; create always uses 2.
     */
    public StatusPredicate(int i, Continuation continuation, int caseIndex) {
        super(i, continuation);
        this.caseIndex = caseIndex;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        Continuation continuation2;
        // create has to carry caseIndex into the new instance.
        switch (caseIndex) {
            case 0: {
                continuation2 = new StatusPredicate(2, continuation, 0);
                ((StatusPredicate)continuation2).L$0 = value;
                return continuation2;
            }
            case 2: {
                continuation2 = new StatusPredicate(2, continuation, 2);
                ((StatusPredicate)continuation2).L$0 = value;
                return continuation2;
            }
            case 3: {
                continuation2 = new StatusPredicate(2, continuation, 3);
                ((StatusPredicate)continuation2).L$0 = value;
                return continuation2;
            }
            default:
                // Index 1 and any value besides 0, 2 and 3 fail here with the index in the
                // message.
                throw new IllegalArgumentException("kind " + caseIndex);
        }
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // A first argument of the wrong type for the index throws ClassCastException before create
        // runs.
        switch (caseIndex) {
            case 0: {
                return ((StatusPredicate)this.create((List)object, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
            }
            case 2: {
                return ((StatusPredicate)this.create((ConnectionState)object, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
            }
            case 3: {
                return ((StatusPredicate)this.create((CallStatus)object, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
            }
            default:
                throw new IllegalArgumentException("kind " + caseIndex);
        }
    }

    @Override
    public final Object invokeSuspend(Object object) {
        boolean bl;
        int n = caseIndex;
        bl = false;
        switch (n) {
            case 0: {
                List list = (List)this.L$0;
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(object);
                // Flips isEmpty, so an empty list gives false and a list of one or more items
                // gives true.
                return (Boolean)(list.isEmpty()^true);
            }
            case 2: {
                ConnectionState networkStatus = (ConnectionState)this.L$0;
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(object);
                // Only ONLINE counts. Every other state, and null, gives false.
                if (networkStatus == ConnectionState.ONLINE) {
                    bl = true;
                }
                return bl;
            }
            case 3: {
                CallStatus callStatus = (CallStatus)this.L$0;
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(object);
                // Any status other than IDLE, null included, gives true.
                return callStatus != CallStatus.IDLE;
            }
        }
        // Reached only for an index outside 0, 2 and 3, which create and invoke already reject
        // before this point.
        throw new IllegalArgumentException("kind " + caseIndex);
    }
}
