/*
 * Suspension frame for ChatAccount.expireMessages. It keeps an Iterator, the MessageEntity in L$1
 * and two ints, so iteration can continue from where it suspended.
 */
package app.chat;

import app.database.MessageEntity;
import java.util.Iterator;

public final class ScheduleIteratorContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Iterator L$0;
    public MessageEntity L$1;
    public int I$0;
    public int I$1;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public ScheduleIteratorContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks this call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.expireMessages(null, this);
    }
}
