/*
 * Suspension frame for ChatAccount.registerDevice. It keeps a flag, an ECKeyPair, a String and an
 * IntegrationEntity, so the key pair and related values outlive each suspension.
 */
package app.chat;

import app.database.IntegrationEntity;
import org.signal.libsignal.protocol.ecc.ECKeyPair;

public final class KeyPairContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public boolean Z$0;
    public ECKeyPair L$0;
    public String L$1;
    public IntegrationEntity L$2;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public KeyPairContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resumption before registerDevice is re-entered with this frame.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.registerDevice(null, false, this);
    }
}
