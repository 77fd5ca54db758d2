/*
 * Continuation for ChatAccount.processMessage: each resumption stores the incoming value, sets the
 * sign bit of label and calls processMessage again with itself.
 */
package app.chat;

import app.database.MessageEntity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessMessageContinuation extends ContinuationImpl {
    public MessageEntity message;
    public String groupId;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public ProcessMessageContinuation(ChatAccount chatAccount, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = chatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The message argument is null; this object is the only real input.
        return this.this$0.processMessage(null, this);
    }
}
