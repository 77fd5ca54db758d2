/*
 * Continuation for ChatAccount.maintainKeys: on resumption it saves the incoming value, flags
 * label and re-enters maintainKeys with itself.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MaintainKeysContinuation extends ContinuationImpl {
    public long timestamp;
    public int index;
    public ChatAccount target;
    public final ChatAccount this$0;
    public Object result;
    public int label;

    public MaintainKeysContinuation(ChatAccount chatAccount, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = chatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // maintainKeys takes no argument besides this continuation.
        return this.this$0.maintainKeys(this);
    }
}
