/*
 * Suspension frame for ChatAccount.uploadMedia. It saves two strings so they remain available once
 * the method resumes.
 */
package app.chat;

public final class UploadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String L$0;
    public String L$1;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public UploadContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label flags a resumption, and uploadMedia is then re-entered with this
        // frame.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.uploadMedia(null, null, null, null, null, this);
    }
}
