/*
 * Saves one String for ChatAccount.hasItem across a suspension and resumes it by calling hasItem
 * again with this object.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Saved state of the suspending ChatRepository.hasItem call.
public final class HasItemContinuation extends ContinuationImpl {
    public String L$0;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public HasItemContinuation(ChatAccount repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is OR-ed in, so a step of 1 is stored as Integer.MIN_VALUE + 1.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.hasItem(null, this);
    }
}
