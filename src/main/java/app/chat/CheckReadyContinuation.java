/*
 * Keeps the resume state for ChatAccount.checkReady, which takes no argument besides this
 * continuation.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Saved state of the suspending ChatRepository.checkReady call.
public final class CheckReadyContinuation extends ContinuationImpl {
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public CheckReadyContinuation(ChatAccount repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit of label is set, so the step number in the lower bits survives; result
        // keeps the value this continuation was resumed with.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.checkReady(this);
    }
}
