/*
 * Holds a suspended CallSession.handleAnswer between resumes: four object slots, one int, the
 * result and label. invokeSuspend stores the resume value, sets label's sign bit and re-enters
 * handleAnswer with the session and two nulls, so the saved fields supply the state.
 */
package app.call;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation penghubung untuk {@link CallSession#handleAnswer}. */
public final class RoomContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public int I$0;
    public Object result;
    public int label;
    public final CallSession this$0;

    public RoomContinuation(CallSession outer, ContinuationImpl completion) {
        super(completion);
        this.this$0 = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return CallSession.handleAnswer(this.this$0, null, null, this);
    }
}
