/*
 * Kotlin coroutine continuation that holds the suspended state of VoicePlayer.playMessage. When it
 * is resumed, it stores the resume value and calls playMessage again with itself, so that method
 * can continue from label.
 */
package app.media;

import app.database.MessageEntity;

public final class SuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    /**
     * Value the suspended call was resumed with; invokeSuspend sets it before it calls playMessage
     * again.
     */
    public Object result;
    public int label;
    public MessageEntity message;
    public final VoicePlayer owner;

    public SuspendContinuation(
            VoicePlayer r,
            kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = r;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks the call as a resumption.
        this.label = label | 0x80000000;
        // The null first argument is passed as is; playMessage is expected to get what it needs
        // from this continuation.
        return owner.playMessage(null, this);
    }

}
