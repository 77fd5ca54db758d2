/*
 * Saves a String, a Payload, a Mutex and an int while ChatAccount.loadGroupTimestamps is
 * suspended, and resumes the method by re-entering it.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

// Saved state of the suspending ChatRepository.loadGroupTimestamps call.
public final class LoadGroupTimestampsContinuation extends ContinuationImpl {
    public String L$0;
    public Payload L$1;
    public Mutex L$2;
    public int I$0;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public LoadGroupTimestampsContinuation(ChatAccount repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Both object arguments are null; the saved fields and label carry the state into the
        // call.
        return this.this$0.loadGroupTimestamps(null, null, this);
    }
}
