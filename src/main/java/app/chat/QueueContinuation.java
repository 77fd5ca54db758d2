/*
 * Continuation for ChatAccount.notifyMention: on each resumption it saves the value, sets the sign
 * bit of label and calls notifyMention again on the stored account.
 */
package app.chat;

import app.zenveren.ui.MessageNotifier;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class QueueContinuation extends ContinuationImpl {
    public boolean group;
    public String senderId;
    public String messageId;
    public String threadId;
    public String title;
    public String body;
    public MessageNotifier notifier;
    public boolean silent;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public QueueContinuation(ChatAccount chatAccount, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = chatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Four null arguments and two false flags precede this object; the group and silent fields
        // here are separate slots.
        return this.this$0.notifyMention(null, null, null, null, false, false, this);
    }
}
