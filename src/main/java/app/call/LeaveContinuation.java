/*
 * State for a suspended CallSession.getOrCreatePeer: six object slots, a boolean, an int, the
 * resume result and label. invokeSuspend stores the result, marks label with its sign bit and
 * calls getOrCreatePeer on the outer session with two nulls.
 */
package app.call;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation penghubung untuk {@link CallSession#getOrCreatePeer}. */
public final class LeaveContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public Object L$5;
    public boolean Z$0;
    public int I$0;
    public Object result;
    public int label;
    public final CallSession this$0;

    public LeaveContinuation(CallSession outer, ContinuationImpl completion) {
        super(completion);
        this.this$0 = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getOrCreatePeer(null, null, this);
    }
}
