/*
 * Suspension frame for ChatAccount.sendMessage. It keeps strings, a ContactEntity, a Mutex, a
 * ChatAccount and an int alive between suspension points.
 */
package app.chat;

import app.database.ContactEntity;

public final class ContentContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String L$0;
    public ContactEntity L$1;
    public String L$2;
    public kotlinx.coroutines.sync.Mutex L$3;
    public String L$4;
    public ChatAccount L$5;
    public int I$0;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public ContentContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // With label's sign bit set, sendMessage is re-entered and receives this frame as its
        // continuation.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.sendMessage(null, this);
    }
}
