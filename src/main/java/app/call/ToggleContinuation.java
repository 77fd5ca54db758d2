/*
 * State for a suspended CallSession.handleAck: three object slots, a boolean, the resume result
 * and label. invokeSuspend saves the result, sets label's sign bit and re-enters handleAck with
 * the session, null, false, null and itself.
 */
package app.call;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation penghubung untuk {@link CallSession#handleAck}. */
public final class ToggleContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public boolean Z$0;
    public Object result;
    public int label;
    public final CallSession this$0;

    public ToggleContinuation(CallSession outer, ContinuationImpl completion) {
        super(completion);
        this.this$0 = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return CallSession.handleAck(this.this$0, null, false, null, this);
    }
}
