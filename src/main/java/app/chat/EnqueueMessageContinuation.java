/*
 * Continuation that resumes ChatAccount.sendMessage: it saves the incoming value, flags label and
 * calls sendMessage again with itself.
 */
package app.chat;

import app.database.MessageEntity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EnqueueMessageContinuation extends ContinuationImpl {
    public MessageEntity message;
    public final ChatAccount this$0;
    public Object result;
    public int label;

    public EnqueueMessageContinuation(ChatAccount chatAccount, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = chatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Four null arguments precede this object, which is the only real input.
        return this.this$0.sendMessage(null, null, null, null, this);
    }
}
