/*
 * Suspension state for CallConnection.sendAnswer: two object slots, the resume result and label.
 * invokeSuspend saves the result, sets label's sign bit and calls sendAnswer on the outer
 * connection with three nulls and itself.
 */
package app.call;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation penghubung untuk {@link CallConnection#sendAnswer}. */
public final class SignalContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object result;
    public int label;
    public final CallConnection this$0;

    public SignalContinuation(CallConnection outer, ContinuationImpl completion) {
        super(completion);
        this.this$0 = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.sendAnswer(null, null, null, this);
    }
}
