/*
 * Keeps one String across suspensions of ChatAccount.loadBlob and re-enters loadBlob with itself
 * when resumed.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Saved state of the suspending ChatRepository.loadBlob call.
public final class LoadBlobContinuation extends ContinuationImpl {
    public String L$0;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public LoadBlobContinuation(ChatAccount repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Passes null for the String parameter; the field above is what this continuation holds
        // across the pause.
        return this.this$0.loadBlob(null, this);
    }
}
