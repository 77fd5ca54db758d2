/*
 * Holds a suspended CallSession.handleOffer between resumes: four object slots, two ints, the
 * result and label. invokeSuspend saves the resume value, sets label's sign bit and re-enters
 * handleOffer with the session and null arguments, so the saved fields carry the state.
 */
package app.call;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation penghubung untuk {@link CallSession#handleOffer}. */
public final class EndContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public int I$0;
    public int I$1;
    public Object result;
    public int label;
    public final CallSession this$0;

    public EndContinuation(CallSession outer, ContinuationImpl completion) {
        super(completion);
        this.this$0 = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return CallSession.handleOffer(this.this$0, null, null, this);
    }
}
