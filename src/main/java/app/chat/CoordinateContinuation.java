/*
 * Suspension frame for ChatAccount.sendMeetingRequest. It saves a float, a String and two doubles
 * so these values survive suspension.
 */
package app.chat;

public final class CoordinateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public float F$0;
    public String L$0;
    public double D$0;
    public double D$1;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public CoordinateContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // After label's sign bit marks a resumption, sendMeetingRequest is re-entered with this
        // frame; the numeric arguments passed are zero.
        return this.this$0.sendMeetingRequest(null, 0.0d, 0.0d, 0.0f, this);
    }
}
