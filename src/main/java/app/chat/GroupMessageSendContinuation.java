/*
 * Saves a String, a Payload, a Mutex, two booleans and an int for ChatAccount.sendGroupMessage
 * across suspensions.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

// Saved state of the suspending ChatRepository.sendGroupMessage call.
public final class GroupMessageSendContinuation extends ContinuationImpl {
    public String L$0;
    public Payload L$1;
    public Mutex L$2;
    public boolean Z$0;
    public boolean Z$1;
    public int I$0;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public GroupMessageSendContinuation(ChatAccount repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Re-enters sendGroupMessage with null and false for its four leading arguments and this
        // object as the continuation, returning whatever that call returns.
        return this.this$0.sendGroupMessage(null, null, false, false, this);
    }
}
