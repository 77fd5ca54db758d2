/*
 * Saves four Strings, a long and a boolean while ChatAccount.updateMessageStatus is suspended, and
 * restarts the method through invokeSuspend.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Saved state of the suspending ChatRepository.updateMessageStatus call.
public final class UpdateMessageStatusContinuation extends ContinuationImpl {
    public String L$0;
    public String L$1;
    public String L$2;
    public String L$3;
    public long J$0;
    public boolean Z$0;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public UpdateMessageStatusContinuation(ChatAccount repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Calls updateMessageStatus with null for all four leading arguments and this object as
        // the continuation, returning its value unchanged.
        return this.this$0.updateMessageStatus(null, null, null, null, this);
    }
}
