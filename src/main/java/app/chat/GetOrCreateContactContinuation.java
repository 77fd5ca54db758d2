/*
 * Holds a String and a ContactEntity while ChatAccount.getOrCreateContact waits at a suspension
 * point, and restarts it through invokeSuspend.
 */
package app.chat;

import app.database.ContactEntity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Saved state of the suspending ChatRepository.getOrCreateContact call.
public final class GetOrCreateContactContinuation extends ContinuationImpl {
    public String L$0;
    public ContactEntity L$1;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public GetOrCreateContactContinuation(ChatAccount repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit changes: label 1 would become Integer.MIN_VALUE + 1.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getOrCreateContact(null, this);
    }
}
