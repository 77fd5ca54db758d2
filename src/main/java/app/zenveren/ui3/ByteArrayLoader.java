/*
 * Coroutine body that turns a byte array into a thumbnail through IconCatalog.computeThumbnail,
 * using 900 for kind 0 and 2400 for any other kind. create and invoke each build a fresh copy with
 * the same bytes. invokeSuspend computes the result and returns it directly, never returning the
 * suspended marker.
 */
package app.zenveren.ui3;

import kotlin.Unit;
import f9.a_2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ByteArrayLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int kind;
    public final byte[] $bytes;

    public ByteArrayLoader(byte[] bArr, Continuation continuation, int i) {
        super(2, continuation);
        this.kind = i;
        this.$bytes = bArr;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Any kind other than 0 becomes 1 in the copy, which still selects the 2400 branch, so
        // behaviour is kept.
        switch (this.kind) {
            case 0:
                return new ByteArrayLoader(this.$bytes, continuation, 0);
            default:
                return new ByteArrayLoader(this.$bytes, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // The first argument goes to create but is not stored, so only the bytes and the
                // kind reach invokeSuspend.
                return ((ByteArrayLoader) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((ByteArrayLoader) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2;
        switch (this.kind) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                a_2.U(obj);
                obj2 = IconCatalog.computeThumbnail(900, this.$bytes);
                break;
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                a_2.U(obj);
                obj2 = IconCatalog.computeThumbnail(2400, this.$bytes);
                break;
        }
        return obj2;
    }
}
