/*
 * Minimal suspension state for CallSession.restartIce: only the resume result, label and owning
 * session, with no saved locals. invokeSuspend stores the result, sets label's sign bit and
 * re-enters restartIce with a null argument.
 */
package app.call;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation penghubung untuk {@link CallSession#restartIce}. */
public final class HandleContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final CallSession this$0;

    public HandleContinuation(CallSession outer, ContinuationImpl completion) {
        super(completion);
        this.this$0 = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return CallSession.restartIce(this.this$0, null, this);
    }
}
