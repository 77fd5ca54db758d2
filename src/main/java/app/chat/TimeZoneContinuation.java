/*
 * Suspension frame for ChatAccount.listParticipants. It saves one MessageEntity so it survives
 * each suspension point.
 */
package app.chat;

import app.database.MessageEntity;

public final class TimeZoneContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public MessageEntity L$0;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public TimeZoneContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resumption; result carries the awaited value or failure.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.listParticipants(null, this);
    }
}
