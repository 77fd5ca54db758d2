/*
 * Holds the suspended state of PairingManager.startPairing. L$0 keeps a WebChatSession across a
 * suspension, and invokeSuspend stores the resumed value and re-enters startPairing with this
 * object.
 */
package app.zenveren.pairing;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class KeyContinuation extends ContinuationImpl {
    public WebChatSession L$0;
    public Object result;
    public int label;
    public final PairingManager session;

    public KeyContinuation(PairingManager pairingManager, ContinuationImpl continuation) {
        super(continuation);
        this.session = pairingManager;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        object = this.session.startPairing(null, this);
        return object;
    }
}
