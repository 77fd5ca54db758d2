/*
 * Suspension frame for ChatAccount.sendToRecipients. It saves a List, an Iterator, several
 * MessageEntity and String values and a long, so iteration can pick up where L$3 stopped when the
 * method suspended.
 */
package app.chat;

import app.database.MessageEntity;
import java.util.Iterator;
import java.util.List;

public final class BatchSendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public List L$0;
    public MessageEntity L$1;
    public String L$2;
    public Iterator L$3;
    public MessageEntity L$4;
    public MessageEntity L$5;
    public String L$6;
    public String L$7;
    public String L$8;
    public String L$9;
    public long J$0;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public BatchSendContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, and sendToRecipients is then re-entered with this frame
        // as its continuation.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.sendToRecipients(null, null, this);
    }
}
