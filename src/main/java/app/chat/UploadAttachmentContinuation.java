/*
 * Continuation for ChatAccount.uploadAttachment: every resumption stores the value in result,
 * flags label and re-enters uploadAttachment on the stored account.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UploadAttachmentContinuation extends ContinuationImpl {
    public String mimeType;
    public String fileName;
    public String groupId;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public UploadAttachmentContinuation(ChatAccount chatAccount, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = chatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // All three leading arguments are null.
        return this.this$0.uploadAttachment(null, null, null, this);
    }
}
