/*
 * Minimal suspension state for CallConnection.sendCameraState: only the resume result, label and
 * outer connection. invokeSuspend saves the result, sets label's sign bit and calls
 * sendCameraState again with false and itself.
 */
package app.call;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation penghubung untuk {@link CallConnection#sendCameraState}. */
public final class StopContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final CallConnection this$0;

    public StopContinuation(CallConnection outer, ContinuationImpl completion) {
        super(completion);
        this.this$0 = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.sendCameraState(false, this);
    }
}
