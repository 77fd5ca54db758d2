/*
 * Stores a String, a MessageEntity, a second String and an AttachmentInfo while
 * ChatAccount.downloadAttachment is suspended, then resumes it by calling it again with this
 * object.
 */
package app.chat;

import app.database.MessageEntity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Saved state of the suspending ChatRepository.downloadAttachment call.
public final class DownloadAttachmentContinuation extends ContinuationImpl {
    public String L$0;
    public MessageEntity L$1;
    public String L$2;
    public AttachmentInfo L$3;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public DownloadAttachmentContinuation(ChatAccount repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label, e.g. 1 becomes Integer.MIN_VALUE + 1, leaving the step in
        // the low bits.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.downloadAttachment(null, this);
    }
}
