/*
 * Saves a String, a Mutex and an int for ChatAccount.removeItemByKey between suspensions.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

// Saved state of the suspending ChatRepository.removeItemByKey call.
public final class RemoveItemByKeyContinuation extends ContinuationImpl {
    public String L$0;
    public Mutex L$1;
    public int I$0;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public RemoveItemByKeyContinuation(ChatAccount repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Re-enters removeItemByKey with null as its first argument; result holds the value the
        // continuation was resumed with, and label keeps its low bits.
        return this.this$0.removeItemByKey(null, this);
    }
}
