/*
 * Holds a suspended GroupCallManager.createSessionDescription across resumes: two object slots,
 * one boolean, the result and label. invokeSuspend saves the result, sets label's sign bit and
 * re-enters createSessionDescription on the outer manager with null and false.
 */
package app.call;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation penghubung untuk {@link GroupCallManager#createSessionDescription}. */
public final class OfferContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public boolean Z$0;
    public Object result;
    public int label;
    public final GroupCallManager this$0;

    public OfferContinuation(GroupCallManager outer, ContinuationImpl completion) {
        super(completion);
        this.this$0 = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.createSessionDescription(null, false, this);
    }
}
