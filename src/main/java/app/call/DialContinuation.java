/*
 * Suspension state for CallUtils.logAudioStatus: one object slot, one int, the result and label.
 * No outer instance is kept because the call goes through CallUtils.INSTANCE; invokeSuspend flags
 * label's sign bit and re-enters with null, null and 0.
 */
package app.call;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation penghubung untuk {@link CallUtils#dial}. */
public final class DialContinuation extends ContinuationImpl {
    public Object L$0;
    public int I$0;
    public Object result;
    public int label;

    public DialContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return CallUtils.INSTANCE.logAudioStatus(null, null, 0, this);
    }
}
