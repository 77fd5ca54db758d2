/*
 * Three-argument suspend lambda over a CallUiState and a GroupCallState. invoke copies both into a
 * fresh StateCombiner of the same kind and runs its invokeSuspend at once, which does not suspend.
 * Kind 0 yields one overall call phase, and any other kind yields the pair of both states.
 */
package app.zenveren.ui;

import app.call.CallStatus;
import app.call.CallUiState;
import app.call.GroupCallState;

import kotlin.Pair;

public final class StateCombiner extends kotlin.coroutines.jvm.internal.SuspendLambda implements
        kotlin.jvm.functions.Function3<Object, Object, Object, Object> {
    /**
     * appState holds the CallUiState and connectionState holds the GroupCallState; invoke sets
     * both on a new instance before invokeSuspend reads them.
     */
    public CallUiState appState;
    public GroupCallState connectionState;
    public final int kind;

    public StateCombiner(int arity, kotlin.coroutines.Continuation continuation, int kind) {
        super(arity, continuation);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        int kind = this.kind;
        CallUiState callUiState = (CallUiState) first;
        GroupCallState groupCallState = (GroupCallState) second;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) third;
        switch (kind) {
            case 0: {
                // A new instance for each call keeps the fields of separate invocations apart.
                StateCombiner stateCombiner = new StateCombiner(3, continuation, 0);
                stateCombiner.appState = callUiState;
                stateCombiner.connectionState = groupCallState;
                return stateCombiner.invokeSuspend(kotlin.Unit.INSTANCE);
            }
            default: {
                StateCombiner stateCombiner = new StateCombiner(3, continuation, 1);
                stateCombiner.appState = callUiState;
                stateCombiner.connectionState = groupCallState;
                return stateCombiner.invokeSuspend(kotlin.Unit.INSTANCE);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (kind) {
            case 0: {
                CallUiState callUiState = this.appState;
                GroupCallState groupCallState = this.connectionState;
                Object suspended =
                        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
                kotlin.ResultKt.throwOnFailure(result);
                CallStatus callStatus = groupCallState.getPhase();
                // The group phase wins unless it is IDLE, in which case the CallUiState phase is
                // returned, and that phase may itself be IDLE; any other group phase hides the
                // CallManager call's phase.
                return callStatus == CallStatus.IDLE ? callUiState.getPhase() : callStatus;
            }
            default: {
                CallUiState callUiState = this.appState;
                GroupCallState groupCallState = this.connectionState;
                Object suspended =
                        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
                kotlin.ResultKt.throwOnFailure(result);
                // The pair keeps the order CallUiState first, GroupCallState second.
                return new Pair<>(callUiState, groupCallState);
            }
        }
    }
}
