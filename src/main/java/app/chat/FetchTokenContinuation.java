/*
 * Saves a String, a Payload, a Mutex and an int across suspensions of ChatAccount.fetchToken.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

// Saved state of the suspending ChatRepository.fetchToken call.
public final class FetchTokenContinuation extends ContinuationImpl {
    public String L$0;
    public Payload L$1;
    public Mutex L$2;
    public int I$0;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public FetchTokenContinuation(ChatAccount repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Both leading arguments are passed as null, and this object goes last as the
        // continuation; fetchToken's result is returned as is.
        return this.this$0.fetchToken(null, null, this);
    }
}
