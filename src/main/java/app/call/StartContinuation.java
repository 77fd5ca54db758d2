/*
 * Keeps a paused CallSession.sendSignal with one object slot, the result and label. invokeSuspend
 * stores the resume value, sets label's sign bit and re-enters sendSignal with the session, a null
 * argument and this continuation.
 */
package app.call;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation penghubung untuk {@link CallSession#sendSignal}. */
public final class StartContinuation extends ContinuationImpl {
    public Object L$0;
    public Object result;
    public int label;
    public final CallSession this$0;

    public StartContinuation(CallSession outer, ContinuationImpl completion) {
        super(completion);
        this.this$0 = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return CallSession.sendSignal(this.this$0, null, this);
    }
}
