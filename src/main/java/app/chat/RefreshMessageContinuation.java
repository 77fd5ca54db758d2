/*
 * Saves one MessageEntity while ChatAccount.refreshMessage is suspended and restarts that method
 * with itself on resume.
 */
package app.chat;

import app.database.MessageEntity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Saved state of the suspending ChatRepository.refreshMessage call.
public final class RefreshMessageContinuation extends ContinuationImpl {
    public MessageEntity L$0;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public RefreshMessageContinuation(ChatAccount repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Passes null for the first parameter and this object as the continuation, returning the
        // call's result as is.
        return this.this$0.refreshMessage(null, this);
    }
}
