/*
 * Continuation object for ChatAccount.createVoiceNote: it keeps the owning account and re-enters
 * createVoiceNote with itself whenever the coroutine runtime resumes it with a value.
 */
package app.chat;

import app.database.MessageEntity;
import java.io.File;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CreateVoiceNoteContinuation extends ContinuationImpl {
    public File file;
    public String threadId;
    public MessageEntity message;
    public long durationMs;
    public String caption;
    public String senderId;
    public Object result;
    public final ChatAccount this$0;
    public String accountId;
    public int label;

    public CreateVoiceNoteContinuation(ChatAccount chatAccount, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = chatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in the sign bit leaves the low bits intact, e.g. a label of 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        // Only this continuation carries information into the call; every other argument is 0L or
        // null.
        return this.this$0.createVoiceNote(null, null, 0L, null, null, this);
    }
}
