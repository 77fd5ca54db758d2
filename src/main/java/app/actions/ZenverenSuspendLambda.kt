@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.actions

import android.app.Service
import android.content.Context
import android.provider.Settings
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import app.zenveren.ZenverenApp
import app.zenveren.service.ZenverenFcmService
import app.zenveren.service.ZenverenService
import app.lock.ActivationResult
import app.lock.ActivationUtils
import combine.StateCombiner
import app.database.KvDao
import app.database.KvEntity
import net.ActivationApi
import app.zenveren.net.ActivationRequest
import net.RequestQueue
import p0.h4_2
import startup.ReadyCondition
import sync.SyncManager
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
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

/**
 * One suspend lambda serves many unrelated coroutine bodies, chosen by kind. For every kind, label
 * is the resume point: 0 starts the body, higher values resume after a suspension, and any other
 * value throws.
 */
class ZenverenSuspendLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    val kind: Int
    var target: Any? = null
    var label: Int = 0

    /**
     * Kind 12 is fixed here. create later stores the scope value passed to it as target.
     */
    constructor(arity: Int, completion: Continuation<Any?>?) : super(arity, completion) {
        kind = 12
    }

    constructor(target: Any?, completion: Continuation<Any?>?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.target = target
    }

    constructor(block: Function1<*, *>, completion: Continuation<Any?>?) : super(2, completion) {
        kind = 5
        target = block as SuspendLambda
    }

    /**
     * For kind 16, label carries the value handed to j instead of a resume point, and that body
     * never suspends.
     */
    constructor(q: v.q_2, value: Int, completion: Continuation<Any?>?) : super(2, completion) {
        kind = 16
        target = q
        label = value
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        val created = when (kind) {
            5 -> ZenverenSuspendLambda(target as Function1<*, *>, continuation)
            12 -> {
                val lambda = ZenverenSuspendLambda(2, continuation)
                lambda.target = value
                lambda
            }
            16 -> ZenverenSuspendLambda(target as v.q_2, label, continuation)
            else -> ZenverenSuspendLambda(target, continuation, kind)
        }
        return created as Continuation<Unit>
    }

    /**
     * Kind 10's body never finishes normally, so its caller always sees COROUTINE_SUSPENDED. Kind
     * 16 always yields Unit whatever its body returns.
     */
    override fun invoke(scope: Any?, completion: Any?): Any? {
        val lambda = create(scope, completion as Continuation<*>) as ZenverenSuspendLambda
        return when (kind) {
            10 -> {
                lambda.invokeSuspend(Result.success(Unit))
                COROUTINE_SUSPENDED
            }
            16 -> {
                lambda.invokeSuspend(Result.success(Unit))
                Unit
            }
            else -> lambda.invokeSuspend(Result.success(Unit))
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (kind) {
            0 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val holder = target as j0.g_2
                        label = 1
                        if (cd.y_2.i(androidx.lifecycle.q_2(holder, null, 3), this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            1 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val watcher = target as InteractionWatcher
                        label = 1
                        val seen = j.k0_2()
                        val flow = watcher.state.flow
                        val collector = TrackingCollector(0, seen, watcher)
                        // The collector is handed off and COROUTINE_SUSPENDED is returned
                        // regardless of what the call returns. Resuming at label 1 ends the body
                        // with Unit.
                        fd.k0_2.i(flow, collector, this)
                        return COROUTINE_SUSPENDED
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            2 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val flow = target as fd.u_2
                        label = 1
                        if (flow.collect(gd.r_2.f, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            3 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val holder = target as j6.h_2
                        label = 1
                        if (holder.a(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            4 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val holder = target as j6.o0_2
                        label = 1
                        if (holder.f(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            5 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val block = target as SuspendLambda
                        label = 1
                        if ((block as Function1<Any?, Any?>).invoke(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            6 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val holder = target as m.y0_2
                        label = 1
                        if (m.y0_2.w(holder, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            7 -> {
                val node = target as o.z_2
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val timeout = (d2.g_2.i(node, e2.t1_2.s) as e2.v2_2).c()
                        label = 1
                        if (cd.y_2.j(timeout, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Q runs only after the suspending call above completes, and a null Q skips it.
                val callback = node.Q
                if (callback != null) {
                    callback.a()
                }
                Unit
            }
            8 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val first = kotlin.jvm.internal.u_2()
                        val second = kotlin.jvm.internal.u_2()
                        val third = kotlin.jvm.internal.u_2()
                        val node = target as o.a0_2
                        val flow = node.t.a
                        val collector = PositionCollector(first, second, third, node, 3)
                        label = 1
                        fd.k0_2.i(flow, collector, this)
                        return COROUTINE_SUSPENDED
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            9 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val node = target as o.d0_2
                        label = 1
                        if (f4.c_2.h(node, null, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            10 -> {
                // Label 1 resumes after waiting on the channel, and label 2 resumes after a frame.
                // Each wake-up with y set waits one frame and then calls d on it before waiting on
                // the channel again.
                val node = target as o.s0_2
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val channel = node.D
                        if (channel != null) {
                            label = 1
                            if (channel.g(this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                    }
                    1 -> result.throwOnFailure()
                    2 -> {
                        result.throwOnFailure()
                        val pending = node.y
                        if (pending != null) {
                            (pending as o.e1_2).d()
                        }
                        val channel = node.D
                        if (channel != null) {
                            label = 1
                            if (channel.g(this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The loop leaves only when a call suspends, so it keeps running for as long as
                // the coroutine does.
                while (true) {
                    if (node.y != null) {
                        val onFrame = m.y1_2(15)
                        label = 2
                        if (s0.b_2.q(context).q(c1.a_2(1, onFrame), this) === COROUTINE_SUSPENDED) {
                            break
                        }
                        val pending = node.y
                        if (pending != null) {
                            (pending as o.e1_2).d()
                        }
                    }
                    val channel = node.D
                    if (channel != null) {
                        label = 1
                        if (channel.g(this) === COROUTINE_SUSPENDED) {
                            break
                        }
                    }
                }
                COROUTINE_SUSPENDED
            }
            11 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val latest = kotlin.jvm.internal.u_2()
                        val state = target as h4_2
                        val flow = state.t.a
                        val collector = TrackingCollector(9, latest, state)
                        label = 1
                        fd.k0_2.i(flow, collector, this)
                        return COROUTINE_SUSPENDED
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            12 -> {
                val scope: cd.v_2
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        scope = target as cd.v_2
                    }
                    1 -> {
                        scope = target as cd.v_2
                        result.throwOnFailure()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Waits for frames for as long as the scope stays active
                while (cd.y_2.u(scope.f())) {
                    val onFrame = m.y1_2(15)
                    // target is reassigned before suspending so that resuming at label 1 can
                    // recover the scope.
                    target = scope
                    label = 1
                    if (s0.b_2.q(context).q(onFrame, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                Unit
            }
            13 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val channel = (target as i6.a_2).f as ed.h_2
                        label = 1
                        // Whatever this call returns, including the suspension marker, becomes the
                        // result of this body. Resuming at label 1 returns the resumed value.
                        cd.y_2.i(n7.w_2(channel, null, 9), this)
                    }
                    1 -> {
                        result.throwOnFailure()
                        result.getOrNull()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            14 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val holder = target as s2.c_2
                        label = 1
                        if (holder.a(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            15 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val holder = target as u7.i_2
                        label = 1
                        if (u7.i_2.a(holder, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            16 -> {
                result.throwOnFailure()
                (target as v.q_2).j(label)
                Unit
            }
            17 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val block = (target as j7.i_2).h as c8.k_2
                        label = 1
                        if (block.invoke(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            18 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val signals = (target as RequestQueue).signals
                        label = 1
                        if (signals.g(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            19 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val animatable = (target as j7.c_2).g as m.k_2
                        val from: Float = 0.0f
                        val spec = m.d_2.n(0.0f, 400.0f, 0.5f, 1)
                        label = 1
                        if (m.d_2.g(animatable, from, spec, true, null, this, 8) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            20 -> {
                val node = target as x1.f0_2
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val handler: PointerInputEventHandler = node.w
                        // The resume label here is 2, but labels 1 and 2 are both accepted as
                        // completion.
                        label = 2
                        if (handler.invoke(node, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1, 2 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            21 -> {
                val check = target as ActivationCheck
                try {
                    when (label) {
                        0 -> {
                            result.throwOnFailure()
                            val kvDao = check.kvDao as KvDao
                            val appContext = check.context as Context
                            // A stored flag short-circuits the network call. The flag is written
                            // only after activate returns without throwing, so every failure
                            // leaves it unset and the check runs again next time.
                            if (kvDao.find("download_activated") != null) {
                                return ActivationResult.ACTIVATED
                            }
                            // An APK with no readable code is reported as NOT_FROM_SITE without
                            // contacting the server.
                            val code = readChannelCode(File(appContext.applicationInfo.sourceDir))
                                ?: return ActivationResult.NOT_FROM_SITE
                            val api = check.api as ActivationApi
                            // A null android_id is passed to the fingerprint as an empty string.
                            val request = ActivationRequest(
                                code,
                                ActivationUtils.deviceFingerprint(
                                    Settings.Secure.getString(appContext.contentResolver, "android_id") ?: ""
                                )
                            )
                            label = 1
                            if (api.activate(request, this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                        1 -> result.throwOnFailure()
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    (check.kvDao as KvDao).insert(KvEntity("download_activated", "1"))
                    ActivationResult.ACTIVATED
                } catch (e: lf.q_2) {
                    when (e.f) {
                        400 -> ActivationResult.NOT_FROM_SITE
                        409 -> ActivationResult.USED_ELSEWHERE
                        else -> ActivationResult.RETRY
                    }
                } catch (e: IOException) {
                    ActivationResult.RETRY
                }
            }
            22 -> {
                val service = target as ZenverenFcmService
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // Syncing starts only after the ready state satisfies the condition.
                        // Resuming at label 2 means syncNow has finished.
                        val ready = service.zenverenApp().readyState
                        val condition = ReadyCondition(2, null, 7)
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
                val syncManager: SyncManager = service.zenverenApp().syncManager()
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
                val accounts = (service.application as ZenverenApp).accountFlow()
                val settings = (service.application as ZenverenApp).settingsStore().state
                // Account and settings flows are combined, and the collector is bound to this
                // service. Label 2 marks the end of collection.
                val transform = StateCombiner(3, null, 1)
                val collector = e2.e3_2(service, 4)
                label = 2
                val flows = arrayOf<fd.h_2>(accounts, settings)
                val combined = fd.w_2(transform, null)
                if (gd.c_2.a(collector, this, fd.e0_2.f, combined, flows) === COROUTINE_SUSPENDED) {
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
        RandomAccessFile(apk, "r").use { file ->
            val length = file.length()
            // Reads at most 65557 bytes, which is 65535 (the largest comment length) plus the
            // 22-byte fixed record. This always covers the record. Files shorter than 22 bytes
            // cannot hold it.
            var size = Math.min(length, 65557L).toInt()
            if (size < 22) {
                return null
            }
            val tail = ByteArray(size)
            file.seek(length - size)
            file.readFully(tail)
            val buffer = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN)
            // size now marks the last offset where a 22-byte record could begin. The scan walks
            // backwards from there, so the record nearest the end wins.
            size -= 22
            // Locate the end of central directory record, whose comment must reach the end of the file
            var offset = size
            while (offset >= 0) {
                // The comment-length field sits 20 bytes into the record and must equal exactly
                // the bytes left after the 22-byte record. Example: with no comment the record
                // starts at offset == size and the field reads 0. This rejects signature bytes
                // that merely happen to appear inside a comment.
                val commentMatches = (buffer.getShort(offset + 20).toInt() and 0xffff) == size - offset
                if (buffer.getInt(offset) == 101010256 && commentMatches) {
                    break
                }
                offset--
            }
            if (offset < 0) {
                return null
            }
            // The central directory offset is an unsigned 32-bit field, so it is masked into a
            // Long to avoid negative offsets for large files.
            val centralDirOffset = buffer.getInt(offset + 16).toLong() and 0xffffffffL
            // The 24-byte footer must fit before the central directory, so smaller offsets cannot
            // hold a signing block.
            if (centralDirOffset < 24L) {
                return null
            }
            // Footer layout is an 8-byte block size followed by the 16 bytes compared against
            // APK_SIG_BLOCK_MAGIC at range 8..24.
            val footer = ByteArray(24)
            val footerSize = 24L
            file.seek(centralDirOffset - footerSize)
            file.readFully(footer)
            // Any mismatch in the magic means the APK has no signing block, so the lookup stops
            // with null.
            if (!Arrays.equals(ec.l_2.b0(footer, 8, 24), ActivationUtils.APK_SIG_BLOCK_MAGIC)) {
                return null
            }
            val order = ByteOrder.LITTLE_ENDIAN
            val blockSize = ByteBuffer.wrap(footer).order(order).getLong(0)
            // The block size excludes its own leading 8-byte field but includes the footer.
            // Example: central directory at 10000 and blockSize 1000 give pairs at 9000..9976 (976
            // bytes), footer at 9976..10000, and the leading size field at 8992.
            val pairsSize = blockSize - footerSize
            // Caps the pair data at 16777216 bytes (16 MiB) so a corrupt size cannot force a huge
            // allocation. This also keeps the later toInt conversions in range.
            if (pairsSize >= 0L && pairsSize <= 16777216L) {
                val pairsStart = centralDirOffset - blockSize
                // The leading 8-byte size field sits just before pairsStart, so it must not fall
                // before the start of the file.
                if (pairsStart - 8 >= 0L) {
                    val pairs = ByteArray(pairsSize.toInt())
                    file.seek(pairsStart)
                    file.readFully(pairs)
                    val pairBuffer = ByteBuffer.wrap(pairs).order(order)
                    // Each pair needs at least 12 bytes: an 8-byte length plus a 4-byte id.
                    while (pairBuffer.remaining() >= 12) {
                        val pairLength = pairBuffer.getLong()
                        // The pair length counts the 4-byte id plus the value, so anything below 4
                        // is malformed and ends the scan.
                        if (pairLength < 4L) {
                            break
                        }
                        // Compared after the length has been read, so the id and the value must
                        // both fit in what remains.
                        if (pairLength > pairBuffer.remaining()) {
                            break
                        }
                        val id = pairBuffer.getInt()
                        val valueLength = (pairLength - 4).toInt()
                        if (id == 1263291212) {
                            // A matching id with an empty value or one over 128 bytes ends the
                            // search with null rather than looking for a later pair.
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
        // Any read failure, including a short readFully at end of file, is reported the same as a
        // missing code.
        return null
    }
}
