/*
 * Saves the many locals of ChatAccount.mergeRemoteMessage, among them Strings, a Payload, untyped
 * Objects, two longs, a boolean and three ints, so the method can continue after a suspension.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Saved state of the suspending ChatRepository.mergeRemoteMessage call.
public final class MergeRemoteMessageContinuation extends ContinuationImpl {
    public String L$0;
    public String L$1;
    public String L$2;
    public Payload L$3;
    public String L$4;
    public String L$5;
    public Object L$6;
    public String L$7;
    public Object L$8;
    public long J$0;
    public long J$1;
    public boolean Z$0;
    public int I$0;
    public int I$1;
    public int I$2;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public MergeRemoteMessageContinuation(ChatAccount repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Re-enters mergeRemoteMessage with null for all four leading arguments and this object
        // last, returning that call's result directly.
        return this.this$0.mergeRemoteMessage(null, null, null, null, this);
    }
}
