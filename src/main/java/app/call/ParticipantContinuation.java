/*
 * State for a suspended GroupCallManager.reconnectPaths: one object slot, three ints, the result
 * and label. invokeSuspend stores the resume value, sets label's sign bit and calls reconnectPaths
 * again on the owning manager, passing only this continuation.
 */
package app.call;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation penghubung untuk {@link GroupCallManager#reconnectPaths}. */
public final class ParticipantContinuation extends ContinuationImpl {
    public Object L$0;
    public int I$0;
    public int I$1;
    public int I$2;
    public Object result;
    public int label;
    public final GroupCallManager this$0;

    public ParticipantContinuation(GroupCallManager outer, ContinuationImpl completion) {
        super(completion);
        this.this$0 = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.reconnectPaths(this);
    }
}
