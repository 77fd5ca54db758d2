/*
 * Keeps a paused CallSession.admitParticipant across suspensions in thirteen object slots, a
 * boolean, two ints, the resume result and label. invokeSuspend saves the result, sets label's top
 * bit and calls admitParticipant on the outer session with null and false for its regular
 * arguments, so this object is the only carrier of state.
 */
package app.call;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation penghubung untuk {@link CallSession#admitParticipant}. */
public final class ConnectContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public Object L$5;
    public Object L$6;
    public Object L$7;
    public Object L$8;
    public Object L$9;
    public Object L$10;
    public Object L$11;
    public Object L$12;
    public boolean Z$0;
    public int I$0;
    public int I$1;
    public Object result;
    public int label;
    public final CallSession this$0;

    public ConnectContinuation(CallSession outer, ContinuationImpl completion) {
        super(completion);
        this.this$0 = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.admitParticipant(null, null, null, null, null, false, this);
    }
}
