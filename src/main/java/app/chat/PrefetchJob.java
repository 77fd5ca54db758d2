/*
 * Coroutine body that updates one cached image in the account's loadingState map, keyed by
 * prefetchedKey, from the photo of a Payload. A groupStore entry under cacheKey holds the
 * timestamp of the last accepted update, and only a strictly newer timestamp has any effect. A
 * decodable, valid photo is stored with its timestamp and its bytes are put in the map; an empty
 * photo deletes the entry and drops the key from the map. It always returns Unit, so callers
 * cannot tell whether anything changed.
 */
package app.chat;

import java.util.Map;

import app.database.KvDao;
import app.database.KvEntity;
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

public final class PrefetchJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final String $cacheKey;
    public final long $timestamp;
    public final Payload $val;
    public final String $prefetchedKey;
    public final ChatAccount this$0;

    public PrefetchJob(ChatAccount repository, String cacheKey, long timestamp, Payload payload, String prefetchedKey, Continuation continuation) {
        super(2, continuation);
        this.this$0 = repository;
        this.$cacheKey = cacheKey;
        this.$timestamp = timestamp;
        this.$val = payload;
        this.$prefetchedKey = prefetchedKey;
    }

    /**
     * Copies the captured account, keys, timestamp and Payload into a new instance bound to the
     * given scope.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        PrefetchJob prefetchJob = new PrefetchJob(this.this$0, this.$cacheKey, this.$timestamp, this.$val, this.$prefetchedKey, continuation);
        prefetchJob.L$0 = value;
        return prefetchJob;
    }

    /**
     * Starts the body right away; with no suspending calls in it, invokeSuspend finishes before
     * returning.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PrefetchJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object decodeResult;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result); CoroutineScope scope = (CoroutineScope) this.L$0;
        MutableStateFlow photos = this.this$0.loadingState;
        KvDao store = this.this$0.groupStore;

        // Timestamp stored with the cached entry, 0 when there is none.
        String cached = store.getValue(this.$cacheKey);
        Pair entry;
        long storedAt; if (cached == null || (entry = BitmapDecoder.parseEntry(cached)) == null || (storedAt = ((Number) entry.getFirst()).longValue()) == 0L) storedAt = 0L;

        long timestamp = this.$timestamp;
        if (timestamp > storedAt) {
            String photo = this.$val.getPhoto();
            if (photo == null || photo.length() == 0) {
                // Deleting the key, unlike GphotoFetchJob's empty entry, leaves no timestamp: if
                // an entry at 900 is cleared at 1000, a later update at 950 reads 0 from the store
                // and is accepted.
                store.remove(this.$cacheKey);

                // Retry until the compare-and-set wins against concurrent updates.
                while (true) {
                    Object current = photos.getValue();
                    if (photos.compareAndSet(current, MapOps.minus(this.$prefetchedKey, (Map) current))) {
                        break;
                    }
                }
            } else {
                try {
                    // Decode errors are caught and turned into null, so a bad photo is skipped
                    // without touching the store or the map.
                    decodeResult = this.this$0.decoder.decode(photo);
                } catch (Throwable e) {
                    decodeResult = ResultKt.createFailure(e);
                }
                Object decoded = decodeResult instanceof Result.Failure ? null : decodeResult;
                byte[] bytes = (byte[]) decoded;
                if (decoded != null && BitmapDecoder.isValidPayload(bytes)) {
                    // The store receives the photo string with its timestamp only after the bytes
                    // pass isValidPayload.
                    store.put(new KvEntity(this.$cacheKey, BitmapDecoder.encodeEntry(this.$timestamp, photo)));

                    while (true) {
                        Object current = photos.getValue();
                        if (photos.compareAndSet(current, MapOps.plus((Map) current, new Pair(this.$prefetchedKey, bytes)))) {
                            break;
                        }
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
