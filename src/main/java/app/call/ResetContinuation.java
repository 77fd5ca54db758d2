/*
 * State for a suspended CallConnection.recover: two object slots, the resume result and label.
 * invokeSuspend records the result, sets label's sign bit and calls recover again with only the
 * connection and this continuation.
 */
package app.call;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation penghubung untuk {@link CallConnection#recover}. */
public final class ResetContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object result;
    public int label;
    public final CallConnection this$0;

    public ResetContinuation(CallConnection outer, ContinuationImpl completion) {
        super(completion);
        this.this$0 = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return CallConnection.recover(this.this$0, this);
    }
}
