/*
 * Suspension frame for ChatAccount.syncIntegration. It keeps two strings and a List between
 * suspension points.
 */
package app.chat;

import java.util.List;

public final class RecipientListContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String L$0;
    public String L$1;
    public List L$2;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public RecipientListContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting label's sign bit tells the re-entered method that this is a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.syncIntegration(null, this);
    }
}
