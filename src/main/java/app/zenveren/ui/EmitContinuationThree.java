/*
 * Resume point for ConditionFlow.emit; it saves the result, marks labelBits with the top bit and
 * re-enters emit with itself.
 */
package app.zenveren.ui;

public final class EmitContinuationThree extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int labelBits;
    public final ConditionFlow owner;

    public EmitContinuationThree(ConditionFlow owner,
            kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        labelBits |= 0x80000000;
        // On re-entry the value is null; emit reads its state from this continuation, which holds
        // the saved result.
        return owner.emit(null, this);
    }
}
