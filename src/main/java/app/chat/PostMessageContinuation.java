/*
 * Keeps three Strings and a boolean across suspensions of ChatAccount.postMessage.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Saved state of the suspending ChatRepository.postMessage call.
public final class PostMessageContinuation extends ContinuationImpl {
    public String L$0;
    public String L$1;
    public String L$2;
    public boolean Z$0;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public PostMessageContinuation(ChatAccount repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // null, null, false and null fill the four leading parameters, and this object is passed
        // last; the result, either a value or the suspension marker, is returned unchanged.
        return this.this$0.postMessage(null, null, false, null, this);
    }
}
