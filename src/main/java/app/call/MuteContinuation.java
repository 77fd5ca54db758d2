/*
 * Suspension state for CallSession.resolveName: three object slots, the resume result and label.
 * invokeSuspend keeps the result, sets label's sign bit and calls resolveName again on the owning
 * session with nulls for both regular arguments.
 */
package app.call;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation penghubung untuk {@link CallSession#resolveName}. */
public final class MuteContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object result;
    public int label;
    public final CallSession this$0;

    public MuteContinuation(CallSession outer, ContinuationImpl completion) {
        super(completion);
        this.this$0 = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.resolveName(null, null, this);
    }
}
