/*
 * Continuation that PairingManager.submitPin receives. When resumed, it keeps the resumed value
 * and calls submitPin again, passing null as the first argument and itself as the continuation, so
 * that call carries on from its saved point.
 */
package app.lock;

import app.zenveren.pairing.PairingManager;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class CheckPinContinuation extends ContinuationImpl {
    public final PairingManager owner;
    public int label;
    public String pin;
    public Object result;
    public int resultFlags;
    public Mutex state;

    public CheckPinContinuation(PairingManager pairingManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = pairingManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Store the result and resume the suspended call.
        this.result = obj;
        // Setting the sign bit of resultFlags tells the re-entered call, which receives this same
        // object, that it is resuming rather than starting fresh.
        this.resultFlags |= Integer.MIN_VALUE;
        return this.owner.submitPin(null, this);
    }
}
