/*
 * Suspension frame for ChatAccount.sendGroupReceipt. It saves strings, a List and a
 * GroupMemberEntity so the method can carry on after each suspension.
 */
package app.chat;

import java.util.List;

public final class ListContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String L$0;
    public String L$1;
    public List L$2;
    public String L$3;
    public app.database.GroupMemberEntity L$4;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public ListContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resumption, and result carries the awaited value or failure.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.sendGroupReceipt(null, null, null, null, this);
    }
}
