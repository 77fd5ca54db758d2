/*
 * Packs several small coroutine bodies into one class, with caseIndex choosing which runs against
 * the untyped target. Index 0 deletes a FileTransfer's file and index 3 deletes a File. Index 1
 * shows a LoadingDialog, and index 4 reloads the lock settings from the key-value store into
 * PairingManager's state flows. Any other index shows a fixed toast on a Context. invoke always
 * goes through create first, so each call runs on a fresh instance that keeps the same target.
 */
package app.zenveren.pairing;

import android.content.Context;

import java.io.File;

import app.database.KvDao;
import app.dialog.LoadingDialog;
import app.lock.LockTimeouts;
import app.zenveren.ui3.ChatScreenKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class MiscActions extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The value decides both how target is cast and which branch invokeSuspend takes. A target of
     * the wrong type for its index fails with ClassCastException.
     */
    public final int caseIndex;
    public final Object target;

    public MiscActions(Object object, Continuation continuation, int n) {
        super(2, continuation);
        this.target = object;
        this.caseIndex = n;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The index is kept across create, except that any value not listed, including 5, becomes
        // 5. That value still reaches the default toast branch.
        switch (this.caseIndex) {
            default: {
                return new MiscActions(this.target, continuation, 5);
            }
            case 4: {
                return new MiscActions(this.target, continuation, 4);
            }
            case 3: {
                return new MiscActions(this.target, continuation, 3);
            }
            case 2: {
                return new MiscActions(this.target, continuation, 2);
            }
            case 1: {
                return new MiscActions(this.target, continuation, 1);
            }
            case 0: 
        }
        return new MiscActions(this.target, continuation, 0);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Indexes 4, 1 and the default drop invokeSuspend's result and return Unit. Indexes 3, 2
        // and 0 return that result, which for 0 and 3 is the Boolean from File.delete.
        switch (this.caseIndex) {
            default: {
                object = (MiscActions)this.create((CoroutineScope)object, (Continuation)object2);
                object2 = Unit.INSTANCE;
                ((MiscActions)object).invokeSuspend(object2);
                return object2;
            }
            case 4: {
                object = (MiscActions)this.create((CoroutineScope)object, (Continuation)object2);
                object2 = Unit.INSTANCE;
                ((MiscActions)object).invokeSuspend(object2);
                return object2;
            }
            case 3: {
                return ((MiscActions)this.create((CoroutineScope)object, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
            }
            case 2: {
                return ((MiscActions)this.create((CoroutineScope)object, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
            }
            case 1: {
                object = (MiscActions)this.create((CoroutineScope)object, (Continuation)object2);
                object2 = Unit.INSTANCE;
                ((MiscActions)object).invokeSuspend(object2);
                return object2;
            }
            case 0: 
        }
        return ((MiscActions)this.create((CoroutineScope)object, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        Unit unit = Unit.INSTANCE;
        switch (this.caseIndex) {
            // Index 2 has no branch of its own here, so it lands in this default branch together
            // with 5.
            default: {
                ResultKt.throwOnFailure(object);
                ChatScreenKt.showToast((Context)this.target, "Pesan suara tidak bisa disimpan.");
                return unit;
            }
            case 4: {
                ResultKt.throwOnFailure(object);
                PairingManager pairingManager = (PairingManager)this.target;
                MutableStateFlow lockModeFlow = pairingManager.sessionsFlow;
                KvDao keyValueStore = pairingManager.keyValueStore;
                // The PIN counts as set whenever a lock_pin entry exists at all; its stored
                // content is not examined.
                Boolean hasPin = keyValueStore.getValue("lock_pin") != null;
                lockModeFlow.setValue(hasPin);
                MutableStateFlow duressPinFlow = (MutableStateFlow)pairingManager.chatAccount;
                // The duress flag follows the same rule: the lock_duress entry only has to exist.
                Boolean hasDuressPin = keyValueStore.getValue("lock_duress") != null;
                duressPinFlow.setValue(hasDuressPin);
                MutableStateFlow lockTimeoutFlow = (MutableStateFlow)pairingManager.pairingFile;
                String storedTimeout = keyValueStore.getValue("lock_timeout");
                // A missing entry, one that does not parse as a long, or one that parses but is
                // not in LockTimeouts.allowed all fall back to 60000. For example "abc" gives
                // 60000.
                long timeoutMillis;
                if (storedTimeout != null) {
                    Long parsed = StringsKt.toLongOrNull(storedTimeout);
                    if (parsed != null) {
                        // Only timeouts from the allowed list are accepted.
                        if (!LockTimeouts.allowed.contains(parsed)) {
                            parsed = null;
                        }
                        timeoutMillis = parsed != null ? parsed : 60000L;
                    } else {
                        timeoutMillis = 60000L;
                    }
                } else {
                    timeoutMillis = 60000L;
                }
                lockTimeoutFlow.setValue(Long.valueOf(timeoutMillis));
                ((MutableStateFlow)pairingManager.httpClient).tryEmit(lockModeFlow.getValue());
                return unit;
            }
            case 3: {
                ResultKt.throwOnFailure(object);
                // Returns File.delete's Boolean, which is false if nothing was removed. No
                // exception is raised for a missing file.
                return ((File)this.target).delete();
            }
            case 1: {
                ResultKt.throwOnFailure(object);
                ((LoadingDialog)this.target).show();
                return unit;
            }
            case 0: 
        }
        // Index 0 takes its file from FileTransfer.getFile and returns whether the delete
        // succeeded.
        ResultKt.throwOnFailure(object);
        return ((FileTransfer)this.target).getFile().delete();
    }
}
