/*
 * Persists or forgets a WebChatSession's secure channel in the PairingManager key-value store,
 * with the key taken from sessionKey. Index 0 removes that entry. Index 1 snapshots the channel's
 * token, base64url-encoded keys and salt, and its counters, then stores them as JSON in a
 * StoredWebChannel. The order of the constructor arguments decides the index, and create rebuilds
 * the instance with the same order so the choice survives.
 */
package app.zenveren.pairing;

import app.database.KvEntity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.Json;

public final class SessionSync extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int caseIndex;
    public final WebChatSession state;
    public final PairingManager session;

    /**
     * Manager first means index 0, which deletes the stored entry.
     */
    public SessionSync(PairingManager pairingManager, WebChatSession webChatSession, Continuation continuation) {
        super(2, continuation);
        this.caseIndex = 0;
        this.session = pairingManager;
        this.state = webChatSession;
    }

    /**
     * Session first means index 1, which saves the channel.
     */
    public SessionSync(WebChatSession webChatSession, PairingManager pairingManager, Continuation continuation) {
        super(2, continuation);
        this.caseIndex = 1;
        this.state = webChatSession;
        this.session = pairingManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.caseIndex) {
            default: {
                return new SessionSync(this.state, this.session, continuation);
            }
            case 0: 
        }
        return new SessionSync(this.session, this.state, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Index 1 returns its result; index 0 drops it and returns Unit.
        switch (this.caseIndex) {
            default: {
                return ((SessionSync)this.create((CoroutineScope)object, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
            }
            case 0: 
        }
        object = (SessionSync)this.create((CoroutineScope)object, (Continuation)object2);
        object2 = Unit.INSTANCE;
        ((SessionSync)object).invokeSuspend(object2);
        return object2;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        switch (this.caseIndex) {
            default: {
                ResultKt.throwOnFailure(object);
                WebChatSession webChatSession = this.state;
                // Once a session is closed, nothing is written and an existing stored entry is
                // left as it is.
                if (webChatSession.closed) {
                    return Unit.INSTANCE;
                }
                SecureChannel secureChannel = webChatSession.sessionInfo;
                String token;
                String sendKey;
                String receiveKey;
                String salt;
                long sendCounter;
                long receiveCounter;
                // The channel state is read under its lock; createdAt is filled in afterwards.
                synchronized (secureChannel) {
                    token = secureChannel.token;
                    sendKey = WebCrypto.base64UrlEncode((byte[]) secureChannel.key.sendKey);
                    receiveKey = WebCrypto.base64UrlEncode((byte[]) secureChannel.key.receiveKey);
                    salt = WebCrypto.base64UrlEncode(secureChannel.salt);
                    // The stored send counter is 4096 ahead of the live one. For example a live
                    // value of 100 is stored as 4196, and that same number is written to
                    // reservedCounter below.
                    sendCounter = secureChannel.sendCounter + 4096L;
                    receiveCounter = secureChannel.receiveCounter;
                    new StoredWebChannel(token, sendKey, receiveKey, salt, sendCounter, receiveCounter, 0L);
                }
                // createdAt is read after the lock is released and added to the snapshot built
                // outside it.
                long l = this.state.createdAt;
                StoredWebChannel storedWebChannel = new StoredWebChannel(token, sendKey, receiveKey, salt, sendCounter, receiveCounter, l);
                this.state.reservedCounter = sendCounter;
                // put writes under sessionKey, so saving again for the same key leaves one entry
                // holding the latest snapshot.
                this.session.keyValueStore.put(new KvEntity(this.state.sessionKey, Json.Default.encodeToString((KSerializer) StoredWebChannel.Companion.serializer(), storedWebChannel)));
                return Unit.INSTANCE;
            }
            case 0: 
        }
        ResultKt.throwOnFailure(object);
        // Only the entry under sessionKey is removed; the channel in memory is not touched.
        this.session.keyValueStore.remove(this.state.sessionKey);
        return Unit.INSTANCE;
    }
}
