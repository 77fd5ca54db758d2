/*
 * Runs one of four PIN operations on the key-value store held by the pairing manager, chosen by
 * label: removing the PIN after checking it, setting the PIN, setting or clearing the emergency
 * PIN, and checking an entered PIN with a growing lockout. PINs are kept as PinPolicy hashes under
 * lock_pin and lock_duress, and failures are kept as text under lock_fails. The first three
 * operations reject input by throwing PinException with a user-facing message, while the check
 * returns a PinResult.
 */
package app.lock;

import app.database.KvDao;
import app.database.KvEntity;

import app.zenveren.pairing.PairingManager;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.ResultKt;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.List;

import kotlin.Pair;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.text.StringsKt;

public final class PinLockUseCase extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * 0 removes the PIN, 1 sets it, 2 sets the emergency PIN, and any other value checks a PIN;
     * the three-argument constructor always uses 3.
     */
    public final int label;
    public final PairingManager lockStore;
    public final String pin;

    public PinLockUseCase(PairingManager pairingManager, String str, Continuation continuation) {
        super(2, continuation);
        this.label = 3;
        this.lockStore = pairingManager;
        this.pin = str;
    }

    public PinLockUseCase(String str, PairingManager pairingManager, Continuation continuation, int i) {
        super(2, continuation);
        this.label = i;
        this.pin = str;
        this.lockStore = pairingManager;
    }

    /**
     * Copies the PIN, store and operation into a fresh instance bound to the new continuation.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.label) {
            case 0:
                return new PinLockUseCase(this.pin, this.lockStore, continuation, 0);
            case 1:
                return new PinLockUseCase(this.pin, this.lockStore, continuation, 1);
            case 2:
                return new PinLockUseCase(this.pin, this.lockStore, continuation, 2);
            default:
                return new PinLockUseCase(this.lockStore, this.pin, continuation);
        }
    }

    /**
     * Every branch does the same thing: the first argument must be a CoroutineScope, and a fresh
     * copy runs from the start with Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.label) {
            case 0:
                return ((PinLockUseCase) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((PinLockUseCase) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((PinLockUseCase) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((PinLockUseCase) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        PinResult waitingState;
        switch (this.label) {
            case 0:
                // Removing needs the current PIN; a match clears all three lock keys, so the
                // emergency PIN and the failure count go as well.
                ResultKt.throwOnFailure(obj);
                if (!PinPolicy.matches(this.pin, this.lockStore.keyValueStore.getValue("lock_pin"))) {
                    throw new PinException("PIN salah.");
                }
                this.lockStore.keyValueStore.remove("lock_pin");
                this.lockStore.keyValueStore.remove("lock_duress");
                this.lockStore.keyValueStore.remove("lock_fails");
                return Unit.INSTANCE;
            case 1:
                // Storing a new PIN also resets the failure count and any running lockout.
                ResultKt.throwOnFailure(obj);
                if (PinPolicy.matches(this.pin, this.lockStore.keyValueStore.getValue("lock_duress"))) {
                    throw new PinException("PIN ini sama dengan PIN darurat. Pilih yang lain.");
                }
                this.lockStore.keyValueStore.put(new KvEntity("lock_pin", PinPolicy.hash(this.pin)));
                this.lockStore.keyValueStore.remove("lock_fails");
                return Unit.INSTANCE;
            case 2:
                // A null PIN turns the emergency PIN off; any other value must pass
                // PinPolicy.isValid and differ from the main PIN.
                ResultKt.throwOnFailure(obj);
                if (this.pin == null) {
                    this.lockStore.keyValueStore.remove("lock_duress");
                } else {
                    if (!PinPolicy.isValid(this.pin)) {
                        throw new PinException("PIN harus 4 sampai 12 angka.");
                    }
                    if (PinPolicy.matches(this.pin, this.lockStore.keyValueStore.getValue("lock_pin"))) {
                        throw new PinException("PIN darurat harus berbeda dari PIN pembuka.");
                    }
                    this.lockStore.keyValueStore.put(new KvEntity("lock_duress", PinPolicy.hash(this.pin)));
                }
                return Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure(obj);
                KvDao kvDao = this.lockStore.keyValueStore;
                // Failures are stored as "<count>:<locked until>"; missing or unreadable parts count as zero.
                String str = kvDao.getValue("lock_fails");
                // For example "6:90000" gives 6 failures locked until 90000, while "x" or a
                // missing key gives 0 and 0.
                Pair stored;
                if (str != null) {
                    List parts = StringsKt.split(str, new char[]{':'}, false, 0);
                    int failures = 0;
                    String failuresText = (String) CollectionsKt.getOrNull(parts, 0);
                    if (failuresText != null) {
                        Integer parsedFailures = StringsKt.toIntOrNull(failuresText);
                        if (parsedFailures != null) {
                            failures = parsedFailures;
                        }
                    }
                    String untilText = (String) CollectionsKt.getOrNull(parts, 1);
                    Long parsedUntil;
                    long until;
                    if (untilText != null && (parsedUntil = StringsKt.toLongOrNull(untilText)) != null) {
                        until = parsedUntil;
                    } else {
                        until = 0L;
                    }
                    stored = new Pair(failures, until);
                } else {
                    stored = new Pair(0, 0L);
                }
                int intValue = ((Number) stored.getFirst()).intValue();
                long longValue = ((Number) stored.getSecond()).longValue();
                // The Function0 held in scope supplies the current time, in the same units as the
                // stored deadline and the waits below.
                long now = ((Number) ((Function0) this.lockStore.scope).invoke()).longValue();
                // During a lockout the PIN is not compared at all, so even the correct PIN only
                // gets the remaining wait back.
                if (longValue > now) {
                    waitingState = new WaitingState(longValue - now);
                } else if (PinPolicy.matches(this.pin, kvDao.getValue("lock_pin"))) {
                    kvDao.remove("lock_fails");
                    // A correct PIN clears the failures and sets the state flow held in httpClient
                    // to false before returning Ok.
                    MutableStateFlow flow = (MutableStateFlow) this.lockStore.httpClient;
                    flow.setValue(Boolean.FALSE);
                    return PinResultOk.INSTANCE;
                } else if (PinPolicy.matches(this.pin, kvDao.getValue("lock_duress"))) {
                    kvDao.remove("lock_fails");
                    return PinResultLocked.INSTANCE;
                } else {
                    // From the fifth wrong PIN on, the wait doubles each time, up to one hour.
                    int i = intValue + 1;
                    // Wrong PINs one to four store a zero wait, so the deadline equals now and the
                    // next try is not blocked.
                    long j = 0;
                    if (i >= 5) {
                        int i2 = intValue - 4;
                        long j2 = 30000;
                        // The shift starts at zero on the fifth failure: 30000 at the fifth, 60000
                        // at the sixth, 1920000 at the eleventh; at the twelfth a shift of 7 gives
                        // 3840000, which is cut to 3600000, and clamping the shift at 7 holds
                        // later counts at that cap.
                        j = j2 << (i2 > 7 ? 7 : i2);
                        if (j > 3600000) {
                            j = 3600000;
                        }
                    }
                    // Writes back in the same "<count>:<until>" form parsed above.
                    kvDao.put(new KvEntity("lock_fails", i + ":" + (j + now)));
                    waitingState = new WrongPinState(j);
                }
                return waitingState;
        }
    }
}
