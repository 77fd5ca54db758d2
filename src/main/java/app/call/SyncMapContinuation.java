/*
 * Holds a suspended CallSession.syncMap across resumes in five object slots and two ints, plus the
 * result and label. invokeSuspend records the result, sets label's sign bit and calls syncMap on
 * the owning session with null arguments.
 */
package app.call;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation penghubung untuk {@link CallSession#syncMap}. */
public final class SyncMapContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public int I$0;
    public int I$1;
    public Object result;
    public int label;
    public final CallSession this$0;

    public SyncMapContinuation(CallSession outer, ContinuationImpl completion) {
        super(completion);
        this.this$0 = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.syncMap(null, null, this);
    }
}
