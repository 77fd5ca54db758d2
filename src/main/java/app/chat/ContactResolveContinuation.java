/*
 * Carries one String across suspensions of ChatAccount.resolveContact and hands itself back to
 * that method on resume.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Saved state of the suspending ChatRepository.resolveContact call.
public final class ContactResolveContinuation extends ContinuationImpl {
    public String L$0;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public ContactResolveContinuation(ChatAccount repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Passes null in place of the String argument; the saved String field is what this object
        // carries across the suspension.
        return this.this$0.resolveContact(null, this);
    }
}
