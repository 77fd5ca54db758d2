/*
 * Holds two Strings, an Iterator, two untyped Objects and an int while
 * ChatAccount.syncGroupProfile is suspended, so it can pick up at the same step.
 */
package app.chat;

import java.util.Iterator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Saved state of the suspending ChatRepository.syncGroupProfile call.
public final class SyncGroupProfileContinuation extends ContinuationImpl {
    public String L$0;
    public String L$1;
    public Iterator L$2;
    public Object L$3;
    public Object L$4;
    public int I$0;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public SyncGroupProfileContinuation(ChatAccount repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Passes null for the first argument and this continuation last, returning that call's
        // value unchanged.
        return this.this$0.syncGroupProfile(null, this);
    }
}
