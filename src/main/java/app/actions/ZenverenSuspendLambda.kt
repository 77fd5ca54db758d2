/*
 * Runs three coroutine bodies through one suspend state machine picked by kind, plus a reader for
 * a code stored in the APK signing block. Kind 21 checks download activation for an
 * ActivationCheck: a stored flag ends it early, otherwise the code from readChannelCode and a
 * device fingerprint go to ActivationApi, and success stores the flag. Kind 22 waits on the app's
 * ready state and then syncs; any other kind waits the same way and then collects the combined
 * call states for a ZenverenService. label records the resume point, so it is set before each
 * suspending call and read again when invokeSuspend is re-entered.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package app.actions

import android.app.Service
import android.content.Context
import android.provider.Settings
import app.zenveren.ZenverenApp
import app.zenveren.service.ZenverenFcmService
import app.zenveren.service.ZenverenService
import app.lock.ActivationResult
import app.lock.ActivationUtils
import app.zenveren.ui.StateCombiner
import app.database.KvDao
import app.database.KvEntity
import net.ActivationApi
import net.activate
import lf.f
import app.zenveren.net.ActivationRequest
import startup.ReadyCondition
import sync.*
import verify.ActivationCheck
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.flow.combine
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.throwOnFailure

class ZenverenSuspendLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Selects the body in invokeSuspend: 21, 22 or any other value; copied unchanged into every
     * instance that create builds.
     */
    val kind: Int
    /**
     * Receiver of the body, cast per kind to ActivationCheck, ZenverenFcmService or
     * ZenverenService; a kind that does not match the target fails with ClassCastException.
     */
    var target: Any? = null
    /**
     * Resume point: 0 on a fresh instance, 1 after the first suspending call, 2 after the second;
     * any other value reaches the IllegalStateException branch.
     */
    var label: Int = 0

    constructor(target: Any?, completion: Continuation<Any?>?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.target = target
    }

    /**
     * Builds a fresh instance with label 0 that shares target and kind; value is ignored, so each
     * invoke starts the body from the beginning.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        val created = ZenverenSuspendLambda(target, continuation, kind)
        return created as Continuation<Unit>
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        val lambda = create(scope, completion as Continuation<*>) as ZenverenSuspendLambda
        // The return is either the finished result or COROUTINE_SUSPENDED, in which case the
        // completion receives the result later.
        return lambda.invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (kind) {
            21 -> {
                val check = target as ActivationCheck
                try {
                    when (label) {
                        0 -> {
                            result.throwOnFailure()
                            val kvDao = check.kvDao as KvDao
                            val appContext = check.context as Context
                            // A stored download_activated row means activation already succeeded,
                            // so neither the APK read nor the network call happens.
                            if (kvDao.find("download_activated") != null) {
                                return ActivationResult.ACTIVATED
                            }
                            // An APK without the code, or one that cannot be read, is treated as
                            // not downloaded from the site.
                            val code = readChannelCode(File(appContext.applicationInfo.sourceDir))
                                ?: return ActivationResult.NOT_FROM_SITE
                            val api = check.api as ActivationApi
                            val request = ActivationRequest(
                                code,
                                ActivationUtils.deviceFingerprint(
                                    Settings.Secure.getString(appContext.contentResolver, "android_id") ?: ""
                                )
                            )
                            // label moves to 1 before the call, so a later resume goes to the
                            // branch that checks the result instead of repeating the request.
                            label = 1
                            if (api.activate(request, this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                        // On resume, a failed activate rethrows here, inside the try, so the catch
                        // clauses below map it to a result.
                        1 -> result.throwOnFailure()
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    (check.kvDao as KvDao).insert(KvEntity("download_activated", "1"))
                    // Reached both when activate returns at once and after a resume; the flag
                    // inserted just above makes later checks stop at the early return.
                    ActivationResult.ACTIVATED
                } catch (e: lf.q_2) {
                    // Maps the error's f value: 400 gives NOT_FROM_SITE, 409 gives USED_ELSEWHERE
                    // and any other value gives RETRY; exceptions of other types are not caught
                    // and propagate.
                    when (e.f) {
                        400 -> ActivationResult.NOT_FROM_SITE
                        409 -> ActivationResult.USED_ELSEWHERE
                        else -> ActivationResult.RETRY
                    }
                } catch (e: IOException) {
                    // Network I/O failures are treated as transient.
                    ActivationResult.RETRY
                }
            }
            22 -> {
                val service = target as ZenverenFcmService
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val ready = service.app().readyState
                        val condition = ReadyCondition(2, null, 7)
                        label = 1
                        if (fd.l0_2.k(ready, condition, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.throwOnFailure()
                    // Resumed after syncNow finished, so the only step left is to complete.
                    2 -> {
                        result.throwOnFailure()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val syncManager: SyncManager = service.app().syncManager()
                // label 2 is set before syncNow so that its resumption completes the coroutine
                // instead of syncing again.
                label = 2
                if (syncManager.syncNow(this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                Unit
            }
            else -> {
                val service: Service = target as ZenverenService
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val ready = (service.application as ZenverenApp).readyState
                        val condition = ReadyCondition(2, null, 8)
                        label = 1
                        if (fd.l0_2.k(ready, condition, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.throwOnFailure()
                    2 -> {
                        result.throwOnFailure()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // combine emits a transformed value whenever either flow changes, once each flow
                // has produced a value.
                val accounts = (service.application as ZenverenApp).callManager().state
                val settings = (service.application as ZenverenApp).groupCallManager().callState
                // The 1:1 and group call states are combined, and the collector is bound to this
                // service. Label 2 marks the end of collection.
                val transform = StateCombiner(3, null, 1)
                val collector = e2.e3_2(service, 4)
                label = 2
                val combined = combine(accounts, settings, transform as suspend (Any?, Any?) -> Any?)
                // collect runs with this as its continuation, so the body stays suspended while
                // collection continues and finishes through label 2 only after collect returns.
                if ((suspend { combined.collect(collector) }).startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                Unit
            }
        }
    }
}

// Reads the download code stored as an ID-value pair in the APK signing block
private fun readChannelCode(apk: File): String? {
    try {
        // use closes the file on every exit, including the early returns.
        RandomAccessFile(apk, "r").use { file ->
            val length = file.length()
            // Reads at most the last 65557 bytes; a file shorter than 22 bytes cannot hold the
            // record and yields null.
            var size = Math.min(length, 65557L).toInt()
            if (size < 22) {
                return null
            }
            val tail = ByteArray(size)
            file.seek(length - size)
            file.readFully(tail)
            val buffer = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN)
            // After subtracting 22, size is the last offset where a 22-byte record fits. For a
            // 1000-byte file the scan starts at 978 with a required comment length of 0, and each
            // step back raises that length by one.
            size -= 22
            // Locate the end of central directory record, whose comment must reach the end of the file
            var offset = size
            while (offset >= 0) {
                // Masking with 0xffff reads the length field as unsigned 16-bit.
                val commentMatches = (buffer.getShort(offset + 20).toInt() and 0xffff) == size - offset
                if (buffer.getInt(offset) == 101010256 && commentMatches) {
                    break
                }
                offset--
            }
            if (offset < 0) {
                return null
            }
            // Masked to an unsigned 32-bit value so large offsets do not turn negative.
            val centralDirOffset = buffer.getInt(offset + 16).toLong() and 0xffffffffL
            // At least 24 bytes must come before the central directory for the footer read that
            // follows.
            if (centralDirOffset < 24L) {
                return null
            }
            val footer = ByteArray(24)
            val footerSize = 24L
            file.seek(centralDirOffset - footerSize)
            file.readFully(footer)
            // The value ec.l_2.b0 returns for footer bytes 8 to 24 must equal APK_SIG_BLOCK_MAGIC;
            // otherwise the result is null.
            if (!Arrays.equals(ec.l_2.b0(footer, 8, 24), ActivationUtils.APK_SIG_BLOCK_MAGIC)) {
                return null
            }
            val order = ByteOrder.LITTLE_ENDIAN
            // The first 8 footer bytes hold blockSize, which covers the pairs plus the 24-byte
            // footer. With centralDirOffset 5000 and blockSize 1024, the pairs span 1000 bytes
            // starting at 3976 and the footer starts at 4976.
            val blockSize = ByteBuffer.wrap(footer).order(order).getLong(0)
            val pairsSize = blockSize - footerSize
            // Rejects a blockSize smaller than the footer and caps the buffer at 16 MiB.
            if (pairsSize >= 0L && pairsSize <= 16777216L) {
                val pairsStart = centralDirOffset - blockSize
                if (pairsStart - 8 >= 0L) {
                    val pairs = ByteArray(pairsSize.toInt())
                    file.seek(pairsStart)
                    file.readFully(pairs)
                    val pairBuffer = ByteBuffer.wrap(pairs).order(order)
                    // Each pair is an 8-byte length, a 4-byte id and a value of length minus 4
                    // bytes; 12 bytes are needed to read the length and the id.
                    while (pairBuffer.remaining() >= 12) {
                        val pairLength = pairBuffer.getLong()
                        // A length below 4 cannot hold the id, and a length larger than the
                        // remaining bytes overruns the block; either one ends the scan with null.
                        if (pairLength < 4L) {
                            break
                        }
                        if (pairLength > pairBuffer.remaining()) {
                            break
                        }
                        val id = pairBuffer.getInt()
                        val valueLength = (pairLength - 4).toInt()
                        if (id == 1263291212) {
                            // A matching id whose value is empty or longer than 128 bytes ends the
                            // search with null instead of looking for a later pair.
                            if (valueLength != 0 && valueLength <= 128) {
                                val value = ByteArray(valueLength)
                                pairBuffer.get(value)
                                return String(value, zc.a_2.c)
                            }
                            break
                        }
                        (pairBuffer as Buffer).position(pairBuffer.position() + valueLength)
                    }
                }
            }
            return null
        }
    } catch (e: IOException) {
        // Any I/O failure, including readFully running past the end of the file, gives null, the
        // same as when no code is found.
        return null
    }
}
