/*
 * Saves a long, a Pair, a Set, an Iterator, a String, a PendingUpdate and an Object while
 * ChatAccount.processUpdatesSince is suspended.
 */
package app.chat;

import java.util.Iterator;
import java.util.Set;

import kotlin.Pair;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Saved state of the suspending ChatRepository.processUpdatesSince call.
public final class ProcessUpdatesSinceContinuation extends ContinuationImpl {
    public long J$0;
    public Pair L$0;
    public Set L$1;
    public Iterator L$2;
    public String L$3;
    public PendingUpdate L$4;
    public Object L$5;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public ProcessUpdatesSinceContinuation(ChatAccount repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Calls processUpdatesSince with 0L as the long argument and this object as the
        // continuation.
        return this.this$0.processUpdatesSince(0L, this);
    }
}
