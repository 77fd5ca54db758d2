/*
 * Runs one of two clean-up bodies for a PairingManager, chosen by caseIndex. Index 0 recursively
 * deletes the file or directory held in pairingFile and returns Unit. Index 1, or any other index,
 * does no deleting and returns the key-value entries listed under "web_session:". invoke creates a
 * fresh instance through create, which carries the index, and runs it straight away.
 */
package app.zenveren.pairing;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SessionCleanup extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int caseIndex;
    public final PairingManager session;

    public SessionCleanup(PairingManager pairingManager, Continuation continuation, int n) {
        super(2, continuation);
        this.caseIndex = n;
        this.session = pairingManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.caseIndex) {
            default: {
                // Any index other than 0 is turned into 1 here.
                return new SessionCleanup(this.session, continuation, 1);
            }
            case 0: 
        }
        return new SessionCleanup(this.session, continuation, 0);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.caseIndex) {
            default: {
                // Returns the list from listByKey unchanged to the caller.
                return ((SessionCleanup)this.create((CoroutineScope)object, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
            }
            case 0: 
        }
        // Index 0 ignores invokeSuspend's result and always returns Unit.
        object = (SessionCleanup)this.create((CoroutineScope)object, (Continuation)object2);
        object2 = Unit.INSTANCE;
        ((SessionCleanup)object).invokeSuspend(object2);
        return object2;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        switch (this.caseIndex) {
            default: {
                ResultKt.throwOnFailure(object);
                // Reads from the store only; none of the entries are removed.
                return this.session.keyValueStore.listByKey("web_session:");
            }
            case 0: 
        }
        ResultKt.throwOnFailure(object);
        // pairingFile is cast to File, so a value of another type fails here. The Boolean from
        // deleteRecursively is dropped, so a partial delete is not reported.
        FilesKt.deleteRecursively((File) this.session.pairingFile);
        return Unit.INSTANCE;
    }
}
