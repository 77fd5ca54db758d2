/*
 * Holds the suspended state of WebChatSession.sendFile. Three string slots and one int slot
 * survive a suspension, and invokeSuspend records the resumed value and re-enters sendFile with
 * this object.
 */
package app.zenveren.pairing;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendFileContinuation extends ContinuationImpl {
    public String L$0;
    public String L$1;
    public String L$2;
    public int I$0;
    public Object result;
    public int label;
    public final WebChatSession this$0;

    public SendFileContinuation(WebChatSession webChatSession, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = webChatSession;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // The sign bit flags resumption, so sendFile continues from the saved label and does not
        // treat this as a new call.
        this.label |= Integer.MIN_VALUE;
        object = this.this$0.sendFile(0, null, this);
        return object;
    }
}
