/*
 * Runs one action against the owning ChatAccount, chosen by kind from 0 to 15. Most kinds read one
 * key from kv and return its value. Kinds 4 and 6 write or remove a key, and kinds 1 and 10 act on
 * the connection or session instead of kv. create rebuilds a task with the same owner and kind for
 * a new continuation. invoke then runs invokeSuspend once, and the action finishes in that single
 * step with no suspension point. Several kinds do identical work: 7 and 8, 2 and 9, and 3, 13 and
 * every value outside 0 to 14.
 */
package app.chat;

import app.database.KvEntity;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Reads or updates single entries of the account's key-value store, one job per kind.
public final class SettingsReadTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Any value outside 0 to 14 behaves as 15 in all three methods, and create rewrites it to 15.
     */
    public final int kind;
    /**
     * The account whose kv, connection or session each kind uses.
     */
    public final ChatAccount this$0;

    /**
     * The arguments come in the order owner, continuation, kind.
     */
    public SettingsReadTask(ChatAccount chatAccount, Continuation continuation, int i) {
        super(2, continuation);
        this.kind = i;
        this.this$0 = chatAccount;
    }

    /**
     * The scope in obj is ignored. Each case keeps the current kind, so the switch matters only
     * for values outside 0 to 14, which become 15.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                return new SettingsReadTask(this.this$0, continuation, 0);
            case 1:
                return new SettingsReadTask(this.this$0, continuation, 1);
            case 2:
                return new SettingsReadTask(this.this$0, continuation, 2);
            case 3:
                return new SettingsReadTask(this.this$0, continuation, 3);
            case 4:
                return new SettingsReadTask(this.this$0, continuation, 4);
            case 5:
                return new SettingsReadTask(this.this$0, continuation, 5);
            case 6:
                return new SettingsReadTask(this.this$0, continuation, 6);
            case 7:
                return new SettingsReadTask(this.this$0, continuation, 7);
            case 8:
                return new SettingsReadTask(this.this$0, continuation, 8);
            case 9:
                return new SettingsReadTask(this.this$0, continuation, 9);
            case 10:
                return new SettingsReadTask(this.this$0, continuation, 10);
            case 11:
                return new SettingsReadTask(this.this$0, continuation, 11);
            case 12:
                return new SettingsReadTask(this.this$0, continuation, 12);
            case 13:
                return new SettingsReadTask(this.this$0, continuation, 13);
            case 14:
                return new SettingsReadTask(this.this$0, continuation, 14);
            default:
                return new SettingsReadTask(this.this$0, continuation, 15);
        }
    }

    /**
     * Kinds 1, 4, 6 and 10 change state without producing a value, so their result is discarded
     * and Unit is returned. Every other kind returns what invokeSuspend returns, usually a kv
     * value.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return ((SettingsReadTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                Unit unit = Unit.INSTANCE;
                ((SettingsReadTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit);
                return unit;
            case 2:
                return ((SettingsReadTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((SettingsReadTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 4:
                Unit unit2 = Unit.INSTANCE;
                ((SettingsReadTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit2);
                return unit2;
            case 5:
                return ((SettingsReadTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 6:
                Unit unit3 = Unit.INSTANCE;
                ((SettingsReadTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit3);
                return unit3;
            case 7:
                return ((SettingsReadTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 8:
                return ((SettingsReadTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 9:
                return ((SettingsReadTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 10:
                Unit unit4 = Unit.INSTANCE;
                ((SettingsReadTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit4);
                return unit4;
            case 11:
                return ((SettingsReadTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 12:
                return ((SettingsReadTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 13:
                return ((SettingsReadTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 14:
                return ((SettingsReadTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((SettingsReadTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Used only by kind 5.
        Long valueOf;
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        ChatAccount chatAccount = this.this$0;
        switch (i) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Every case begins this way. Through invoke, obj is always Unit, so this throws
                // only if the task is started with a failure.
                ResultKt.throwOnFailure(obj);
                // Returns the stored value for this key without conversion.
                return chatAccount.kv.getValue("display_name_announced");
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // Kind 1 uses only the connection and leaves kv untouched.
                chatAccount.connection.disconnect();
                return unit;
            case 2:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                return chatAccount.kv.getValue("recovery_code");
            case 3:
                CoroutineSingletons coroutineSingletons4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                return chatAccount.kv.getValue("own_photo");
            case 4:
                CoroutineSingletons coroutineSingletons5 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // Stores the current wall-clock milliseconds as decimal text, for example 1234
                // becomes "1234". Kind 5 reads the same key back.
                chatAccount.kv.putValue(new KvEntity("keys_maintained_at", String.valueOf(System.currentTimeMillis())));
                return unit;
            case 5:
                CoroutineSingletons coroutineSingletons6 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // A missing entry yields 0. Text that is not a decimal long makes Long.parseLong
                // throw NumberFormatException, which reaches the caller.
                String value = chatAccount.kv.getValue("keys_maintained_at");
                if (value != null) {
                    valueOf = Long.valueOf(Long.parseLong(value));
                } else {
                    valueOf = new Long(0);
                }
                return valueOf;
            case 6:
                CoroutineSingletons coroutineSingletons7 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // The entry is removed outright instead of being overwritten.
                chatAccount.kv.remove("push_token_sent");
                return unit;
            case 7:
                CoroutineSingletons coroutineSingletons8 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // Kinds 7 and 8 both read display_name.
                return chatAccount.kv.getValue("display_name");
            case 8:
                CoroutineSingletons coroutineSingletons9 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                return chatAccount.kv.getValue("display_name");
            case 9:
                CoroutineSingletons coroutineSingletons10 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // Same key and result as kind 2.
                return chatAccount.kv.getValue("recovery_code");
            case 10:
                CoroutineSingletons coroutineSingletons11 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // All of the work is delegated to the account's clearSession.
                chatAccount.clearSession();
                return unit;
            case 11:
                CoroutineSingletons coroutineSingletons12 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                return chatAccount.kv.getValue("account_id");
            case 12:
                CoroutineSingletons coroutineSingletons13 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // The two keys are read in order, pin then recovery_code, and returned together as
                // a Pair. Either side can be null, since kv may have no entry.
                String value2 = chatAccount.kv.getValue("pin");
                String value3 = chatAccount.kv.getValue("recovery_code");
                return new Pair(value2, value3);
            case 13:
                CoroutineSingletons coroutineSingletons14 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // Same key and result as kind 3.
                return chatAccount.kv.getValue("own_photo");
            case 14:
                CoroutineSingletons coroutineSingletons15 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // Returns the pin_announced entry as stored.
                return chatAccount.kv.getValue("pin_announced");
            default:
                CoroutineSingletons coroutineSingletons16 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // Kinds 3, 13 and this default all read own_photo.
                return chatAccount.kv.getValue("own_photo");
        }
    }
}
