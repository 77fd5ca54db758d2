/*
 * State holder for a suspended CallSession.handleJoin: ten object slots, three int slots, the
 * resume result and label, tied to one session. On resume, invokeSuspend records the result, sets
 * the sign bit of label without touching its lower bits, and calls handleJoin again with nulls in
 * place of the other arguments.
 */
package app.call;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation penghubung untuk {@link CallSession#handleJoin}. */
public final class CallSetupContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public Object L$5;
    public Object L$6;
    public Object L$7;
    public Object L$8;
    public Object L$9;
    public int I$0;
    public int I$1;
    public int I$2;
    public Object result;
    public int label;
    public final CallSession this$0;

    public CallSetupContinuation(CallSession outer, ContinuationImpl completion) {
        super(completion);
        this.this$0 = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return CallSession.handleJoin(this.this$0, null, null, this);
    }
}
