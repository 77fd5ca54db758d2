/*
 * Keeps a paused CallConnection.checkCallTimeout with one object slot, the result and label.
 * invokeSuspend saves the resume value, sets label's sign bit and re-enters checkCallTimeout with
 * the connection, a null argument and itself.
 */
package app.call;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation penghubung untuk {@link CallConnection#checkCallTimeout}. */
public final class ReconnectContinuation extends ContinuationImpl {
    public Object L$0;
    public Object result;
    public int label;
    public final CallConnection this$0;

    public ReconnectContinuation(CallConnection outer, ContinuationImpl completion) {
        super(completion);
        this.this$0 = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return CallConnection.checkCallTimeout(this.this$0, null, this);
    }
}
