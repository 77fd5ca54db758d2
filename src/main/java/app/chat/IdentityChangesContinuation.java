/*
 * Continuation for the static ChatAccount.notifyPendingIdentityChanges: on resumption it saves the
 * value, flags label and calls that method with the stored account and itself.
 */
package app.chat;

import java.util.Iterator;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IdentityChangesContinuation extends ContinuationImpl {
    public int count;
    public Iterator iterator;
    public int index;
    public Object result;
    public String name;
    public final ChatAccount this$0;
    public int label;

    public IdentityChangesContinuation(ChatAccount chatAccount, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = chatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The account is passed explicitly because the target method is static.
        return ChatAccount.notifyPendingIdentityChanges(this.this$0, this);
    }
}
