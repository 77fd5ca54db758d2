/*
 * Continuation used when ShakeCollector.shake suspends. It holds the value the coroutine resumes
 * with, plus an iterator and a label slot kept across suspension points.
 */
package app.zenveren.ui3;

import java.util.Iterator;

public final class SuspendStateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ShakeCollector owner;
    public Object result;
    public Iterator iterator;
    public int label;

    public SuspendStateContinuation(ShakeCollector shakeCollector, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = shakeCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this continuation as resuming. shake is then
        // re-entered with a null first argument and this object, so the continuation's stored
        // state decides where execution continues.
        this.label |= Integer.MIN_VALUE;
        return this.owner.shake(null, this);
    }
}
