/*
 * Suspension frame for ChatAccount.uploadFile. It saves one MessageEntity so it is still available
 * after the method resumes.
 */
package app.chat;

import app.database.MessageEntity;

public final class ScheduleUpdateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public MessageEntity L$0;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public ScheduleUpdateContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks a resumption; result carries the awaited value or failure.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.uploadFile(null, null, null, null, null, this);
    }
}
