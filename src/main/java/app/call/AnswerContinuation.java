/*
 * Saves a suspended CallConnection.handleIncoming call between resumes in four object slots, plus
 * the last result and label, bound to its connection. invokeSuspend stores the incoming result,
 * sets label's sign bit and re-enters handleIncoming with null arguments, so this object alone
 * carries the state.
 */
package app.call;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation penghubung untuk {@link CallConnection#handleIncoming}. */
public final class AnswerContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object result;
    public int label;
    public final CallConnection this$0;

    public AnswerContinuation(CallConnection outer, ContinuationImpl completion) {
        super(completion);
        this.this$0 = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return CallConnection.handleIncoming(this.this$0, null, null, null, this);
    }
}
