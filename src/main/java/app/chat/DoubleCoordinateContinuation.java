/*
 * Suspension frame for ChatAccount.sendLocation. It saves two doubles and a MessageEntity across
 * suspension points.
 */
package app.chat;

import app.database.MessageEntity;

public final class DoubleCoordinateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public double D$0;
    public MessageEntity L$0;
    public double D$1;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public DoubleCoordinateContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // With the sign bit set, sendLocation is re-entered using this frame, and result carries
        // the awaited step's value or failure.
        return this.this$0.sendLocation(null, 0.0d, 0.0d, null, this);
    }
}
