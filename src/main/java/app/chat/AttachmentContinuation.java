/*
 * Suspension frame for ChatAccount.handleEnvelope$app_release. Across suspension it saves a flag,
 * strings, an Envelope, a GroupContext and an int, so that method can continue with them
 * afterwards.
 */
package app.chat;

public final class AttachmentContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public boolean Z$0;
    public String L$0;
    public Envelope L$1;
    public String L$2;
    public GroupContext L$3;
    public int I$0;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public AttachmentContinuation(ChatAccount chatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = chatAccount;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit on label flags a resumption; result holds the value or failure delivered by
        // the awaited step.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.handleEnvelope$app_release(null, null, this);
    }
}
