/*
 * Coroutine body that refreshes the cached image bytes for one contact id. It reads a timestamped
 * entry from the account's groupStore and ignores any update no newer than that entry. It then
 * decodes the given photo string and, when the result is a valid payload, saves the new entry and
 * adds the bytes to the presenceState map under the contact's thread id. A null or empty photo
 * instead writes an empty entry at the new timestamp and drops the thread id from the map. It
 * returns TRUE when the store and map changed, FALSE otherwise.
 */
package app.chat;

import java.util.Map;

import app.database.KvDao;
import app.database.KvEntity;
import app.dispatch.HashUtils;
import app.zenveren.executor.BitmapDecoder;
import collections.MapOps;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class GphotoFetchJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final String $contactId;
    public final String $gphoto;
    public final long $timestamp;
    public final ChatAccount this$0;

    public GphotoFetchJob(String contactId, ChatAccount repository, long timestamp, String gphoto, Continuation continuation) {
        super(2, continuation);
        this.$contactId = contactId;
        this.this$0 = repository;
        this.$timestamp = timestamp;
        this.$gphoto = gphoto;
    }

    /**
     * create builds a fresh copy with the same contact id, account, timestamp and photo string,
     * storing the scope passed in.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        GphotoFetchJob gphotoFetchJob = new GphotoFetchJob(this.$contactId, this.this$0, this.$timestamp, this.$gphoto, continuation);
        gphotoFetchJob.L$0 = value;
        return gphotoFetchJob;
    }

    /**
     * invoke runs the body at once; with no suspending calls in it, invokeSuspend returns its
     * Boolean directly.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((GphotoFetchJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object decodeResult;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any work is done.
        ResultKt.throwOnFailure(result); CoroutineScope scope = (CoroutineScope) this.L$0;
        String cacheKey = HashUtils.prefixed("gphoto:", this.$contactId);
        String threadId = ChatUtils.toThreadId(this.$contactId);
        MutableStateFlow photos = this.this$0.presenceState;
        KvDao store = this.this$0.groupStore;
        final String gphoto = this.$gphoto;

        // Timestamp stored with the cached entry, 0 when there is none.
        String cached = store.getValue(cacheKey);
        Pair entry;
        long storedAt; if (cached == null || (entry = BitmapDecoder.parseEntry(cached)) == null || (storedAt = ((Number) entry.getFirst()).longValue()) == 0L) storedAt = 0L;

        // Equal timestamps are rejected too: with 500 stored, an update at 500 returns FALSE and
        // one at 501 goes on; with nothing stored, a timestamp of 0 or less is rejected.
        if (this.$timestamp <= storedAt) {
            return Boolean.FALSE;
        }
        String photo = this.$gphoto;
        if (photo != null && photo.length() != 0) {
            try {
                // Any Throwable from decode becomes a failure result, which is turned into null
                // and ends with FALSE, leaving the store and the map unchanged.
                decodeResult = this.this$0.decoder.decode(gphoto);
            } catch (Throwable e) {
                decodeResult = ResultKt.createFailure(e);
            }
            Object decoded = decodeResult instanceof Result.Failure ? null : decodeResult;
            byte[] bytes = (byte[]) decoded;
            if (decoded == null) {
                return Boolean.FALSE;
            }
            if (!BitmapDecoder.isValidPayload(bytes)) {
                return Boolean.FALSE;
            }
            // The entry keeps the original photo string with the new timestamp, not the decoded
            // bytes.
            store.put(new KvEntity(cacheKey, BitmapDecoder.encodeEntry(this.$timestamp, gphoto)));

            // Retry until the compare-and-set wins against concurrent updates.
            while (true) {
                Object current = photos.getValue();
                if (photos.compareAndSet(current, MapOps.plus((Map) current, new Pair(threadId, bytes)))) {
                    break;
                }
            }
            return Boolean.TRUE;
        }
        // A null or empty photo still writes the new timestamp, paired with an empty string,
        // instead of removing the key.
        store.put(new KvEntity(cacheKey, BitmapDecoder.encodeEntry(this.$timestamp, "")));

        while (true) {
            Object current = photos.getValue();
            // Removes the thread id with the same compare-and-set retry used on the add path.
            if (photos.compareAndSet(current, MapOps.minus(threadId, (Map) current))) {
                break;
            }
        }

        return Boolean.TRUE;
    }
}
