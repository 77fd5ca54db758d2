package app.zenveren.pairing;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Keeps startUpload's locals (L$ fields, I$0) and its label between suspensions.
 */
public final class OperationContinuation extends ContinuationImpl {
    public String L$0;
    public String L$1;
    public Long L$2;
    public String L$3;
    public String L$4;
    public String L$5;
    public int I$0;
    public Object result;
    public int label;
    public final WebChatSession this$0;

    public OperationContinuation(WebChatSession webChatSession, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = webChatSession;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // The sign bit marks a resume with this frame, not a fresh call.
        this.label |= Integer.MIN_VALUE;
        object = this.this$0.startUpload(0, null, null, this);
        return object;
    }
}
