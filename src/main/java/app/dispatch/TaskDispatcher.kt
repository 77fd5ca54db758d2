/*
 * Packs many unrelated small jobs into one Runnable. The integer taskType picks a branch in run(),
 * and that branch casts source, action and backup to the types it expects and calls into them. The
 * three fields share no state between branches. Their meaning comes only from the type fixed at
 * construction, so pairing arguments with the wrong type fails with a ClassCastException when
 * run() executes. Several branches check a flag or take a lock before touching their targets, and
 * the final else branch handles every type not listed.
 */
package app.dispatch

import app.actions.m3_2
import app.dispatch.z_2
import android.content.Intent
import android.graphics.Bitmap
import android.util.Pair
import androidx.work.impl.WorkDatabase
import d6.f1_2
import d6.q1_2
import d6.s0_2
import d6.v1_2
import d6.z0_2
import lf.r0_2
import m4.o0_2
import java.io.IOException
import java.util.Objects
import java.util.concurrent.ExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean

// Runs one of several small tasks; taskType picks the task and how source, action and backup are read.
class TaskDispatcher(
    val source: Any?,
    val action: Any?,
    val backup: Any?,
    type: Int,
) : Runnable {
    /**
     * Fixed at construction. Values 0 to 13 select a matching branch in run(), and any other value
     * falls through to the Intent-handling else branch.
     */
    val taskType: Int = type

    /**
     * Builds a type-1 task: the flag becomes source, the callback becomes action and the cast
     * action becomes backup.
     */
    constructor(flag: AtomicBoolean, callback: f3.i_2, action: rc.a_2) :
        this(flag, callback, action as kotlin.jvm.internal.l_2, 1)

    /** Told the outcome of a type-12 task: null once the event is scheduled, else the failure. */
    private var scheduleCallback: a5.d_2? = null

    /**
     * Builds a type-12 task with eventInternal as backup and scheduleCallback kept for the outcome.
     */
    constructor(scheduler: m8.a_2, event: h8.j_2, scheduleCallback: a5.d_2, eventInternal: h8.i_2) :
        this(scheduler, event, eventInternal, 12) {
        this.scheduleCallback = scheduleCallback
    }

    override fun run() {
        val type = this.taskType
        when (type) {
            // Runs the block only while the flag is still false. It then reports success to the
            // callback with null, or hands any thrown error to the callback's b method.
            0 -> {
                val flag = this.source as AtomicBoolean
                val callback = this.action as f3.i_2
                val blockStatements = this.backup as k7.o_2
                if (!flag.get()) {
                    try {
                        blockStatements.a()
                        callback.a(null)
                    } catch (t: Throwable) {
                        callback.b(t)
                    }
                }

            }

            // Same flag check as type 0, but the block's return value is passed to the callback
            // instead of null.
            1 -> {
                val flag = this.source as AtomicBoolean
                val callback = this.action as f3.i_2
                val blockStatements = this.backup as kotlin.jvm.internal.l_2
                if (!flag.get()) {
                    try {
                        callback.a((blockStatements as rc.a_2).a())
                    } catch (t: Throwable) {
                        callback.b(t)
                    }
                }

            }

            2 -> {
                val blockStatements = this.source as b7.f_2
                val callback = this.action as f3.l_2
                val status = this.backup as b7.g0_2
                // An interrupted or failed future reads as true, and that value is passed to the
                // listeners below and logged as the reschedule flag.
                val pair: Boolean = try {
                    callback.g.get() as Boolean
                } catch (t: InterruptedException) {
                    true
                } catch (t: ExecutionException) {
                    true
                }

                // The removal and the listener notifications happen together under
                // blockStatements.k, so other code locking k sees both or neither.
                synchronized(blockStatements.k) {
                    val id = tc.a_2.x(status.a_4)
                    val cause = id.a
                    // Removes the entry for this id only if it still maps to this exact status
                    // object (identity check), so a different object stored under the same id is
                    // left in place.
                    if (blockStatements.c(cause) === status) {
                        blockStatements.b(cause)
                    }
                    z_2.e().a(b7.f_2.l, b7.f_2::class.java.simpleName + " " + cause + " executed; reschedule = " + pair)
                    val retryCallback = blockStatements.j

                    // Every listener in j receives the same id and reschedule flag.
                    for (blockStatement in retryCallback) {

                        (blockStatement as b7.b_2).d(id, pair)
                    }

                }

            }

            3 -> {
                val callback = this.source as j7.c_2
                val block = this.action as b7.k_2
                val value = this.backup as j7.c_2
                (callback.f as b7.f_2).g(block, value)
            }

            4 -> {
                val portCallback = this.source as z0_2
                val pair = this.action as Bitmap
                val status = this.backup as e4.o_2
                portCallback.a.b(pair, status)
            }

            5 -> {
                val callback = this.source as v1_2
                val string = this.action as s9.g0_2
                val base64 = this.backup as s0_2
                val listener = callback.e
                val initialState = string.g()
                val sentID = callback.d.h as String?
                val groupBundle = callback.d.i as String?
                val blockStatements = listener.g as q1_2
                val pendingState = blockStatements.q
                // Status 7003 with w between 1 and 6 clears t and s, sets the pending state's l to
                // 6 and restarts through f with a fresh d1_2 built from v. It then returns before
                // any of the normal completion steps below.
                if (base64.f == 7003) {
                    val w = blockStatements.w
                    if (w == 5 || w == 6 || w == 1 || w == 2 || w == 3 || w == 4) {
                        blockStatements.t = null
                        blockStatements.s = null
                        pendingState.h()
                        pendingState.l = 6
                        blockStatements.w = 0
                        // u must be non-null on this path; the !! throws NullPointerException
                        // otherwise.
                        val config = blockStatements.u!!
                        blockStatements.f(config, d6.d1_2(Objects.requireNonNull(blockStatements.v), blockStatements.k, blockStatements.p, 0, null, false), blockStatements.p, 0L)
                        return
                    }
                }
                val listDscp = pendingState.n as s9.g0_2
                listDscp.c(initialState)
                // A null value leaves the earlier a or d field unchanged.
                if (sentID != null) {
                    pendingState.a = sentID
                }
                if (groupBundle != null) {
                    pendingState.d = groupBundle
                }
                pendingState.q = base64
                blockStatements.d()
                val count = pendingState.b()
                val mutex = blockStatements.g
                mutex.c(-1, m3_2(blockStatements, count, base64))
                mutex.b()
                if (blockStatements.b()) {
                    val bool1 = f1_2()
                    // count1 takes f from the probe only when c returns 2; any other result gives
                    // -1.
                    val count1 = if (blockStatements.c(bool1) == 2) bool1.f else -1
                    val mCount = blockStatements.x!!
                    mCount.f(count1, base64, count)
                }
                // The normal path also ends with w at 0 and s null, as the 7003 restart does.
                blockStatements.w = 0
                blockStatements.s = null
            }

            6 -> {
                val callback = this.source as f0.f_2
                val action = this.action as f0.d_2
                val blockStatements = this.backup as f0.e_2
                // If starting the action mode returns null, the e_2 object is closed on the spot.
                val statementMain = callback.a.startActionMode(f0.o_2(action), 1)
                kotlin.jvm.internal.k_2.b(callback.h, statementMain)
                if (statementMain == null) {
                    blockStatements.close()
                }

            }

            7 -> {
                val status = this.source as WorkDatabase
                val worker = this.action as String
                val taskValue = this.backup as b7.s_2
                val threadPoolExecutor = status.C()
                // Selects ids of work specs carrying the given name whose state is not 2, 3 or 5.
                // Only the name is bound, as parameter 1.
                val callback = j6.b0_2.a(1, "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM workname WHERE name=?)")
                callback.bindString(1, worker)
                val cause = threadPoolExecutor.a
                cause.b()
                val completingState = b7.u_2.O(cause, callback)
                val list: ArrayList<String>
                // The cursor and statement are released in finally even if reading rows throws.
                // The ids are gathered first, so k7.h_2.a runs only after the cursor is closed.
                try {
                    list = ArrayList(completingState.count)

                    while (completingState.moveToNext()) {
                        list.add(completingState.getString(0))
                    }

                } finally {
                    completingState.close()
                    callback.c()
                }
                // Each matching id is passed to k7.h_2.a together with taskValue.
                for (workSpecId in list) {
                    k7.h_2.a(taskValue, workSpecId)
                }

            }

            8 -> {
                val callback = this.source as j7.l_2
                val action = this.action as lf.h_2
                val blockStatements = this.backup as r0_2
                val callStatement = callback.h as lf.o_2
                // When the call's g reports j() as true, the action gets an IOException "Canceled"
                // instead of the result.
                if (callStatement.g.j()) {
                    action.c(callStatement, IOException("Canceled"))
                } else {
                    action.b(callStatement, blockStatements)
                }
            }

            9 -> {
                val callback = this.source as j7.l_2
                val action = this.action as lf.h_2
                val header = this.backup as Throwable
                // Forwards the stored Throwable to the action's c method with the same call
                // object.
                action.c(callback.h as lf.o_2, header)
            }

            10 -> {
                val callback = this.source as m4.i0_2
                val block = this.action as s9.g0_2
                val status = this.backup as q4.b0_2?
                val collector = callback.c
                val queue = block.g()
                val tracker = collector.d
                val player = collector.g
                // c is always replaced with a copy of the queue. f and g change only when the
                // queue has an entry, and status must then be non-null or !! throws.
                tracker.c = s9.i0_2.k(queue)
                if (!queue.isEmpty()) {
                    tracker.f = queue.get(0) as q4.b0_2
                    tracker.g = status!!
                }
                // e is computed only while it is still null, so later runs keep the first value.
                if ((tracker.e as q4.b0_2?) == null) {
                    tracker.e = h8.h_2.e(player, tracker.c as s9.i0_2, tracker.f as q4.b0_2, tracker.b as e4.t0_2)
                }
                tracker.k((player as m4.v_2).C())
            }

            11 -> {
                val callback = this.source as o0_2
                val pair = this.action as Pair<*, *>
                val status = this.backup as q4.x_2
                // The pair's first element must be an Int and its second a b0_2 or null, or the
                // casts throw.
                val index = pair.first as Int
                val dialogue = pair.second as q4.b0_2?
                callback.b.h.t(index, dialogue, status)
            }

            12 -> {
                val source = this.source as m8.a_2
                val status = this.action as h8.j_2
                val backendName = status.a
                val scopeActor = this.backup as h8.i_2
                val logger = m8.a_2.f
                // Exceptions raised inside the try are logged and handed to the schedule callback,
                // not rethrown. The casts above it sit outside the try.
                try {
                    val backend = source.c.a(backendName)
                    // An unregistered backend name logs a warning and is reported to the callback,
                    // and nothing is scheduled.
                    if (backend == null) {
                        val message = "Transport backend '" + backendName + "' is not registered"
                        logger.warning(message)
                        scheduleCallback!!.a(IllegalArgumentException(message))
                    } else {
                        // The backend wraps the event, and a type-9 GuardedTask carrying the
                        // result is passed to source.e through p.
                        val decorated = (backend as f8.c_2).a(scopeActor)
                        (source.e as o8.h_2).p(GuardedTask(source, status, decorated, 9))
                        scheduleCallback!!.a(null)
                    }
                } catch (e: Exception) {
                    logger.warning("Error scheduling event " + e.message)
                    scheduleCallback!!.a(e)
                }
            }

            13 -> {
                val status = this.source as d6.c0_2
                val callback = this.action as b7.u_2
                val threadPoolExecutor = this.backup as ThreadPoolExecutor
                // Any failure, including a missing font provider, is reported through K, and the
                // executor is shut down.
                try {
                    val buffer = status.a
                    val provider = aa.b_2.j(buffer)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val loader = provider.b as v3.o_2
                    // The loader's executor is set under its d lock before loading is started.
                    synchronized(loader.d) {
                        loader.f = threadPoolExecutor
                    }
                    (provider.b as v3.g_2).a(v3.j_2(callback, threadPoolExecutor))
                } catch (t: Throwable) {
                    callback.K(t)
                    threadPoolExecutor.shutdown()
                }

            }

            else -> {
                // Runs for every taskType not matched above.
                val packetProcessor = this.source as va.g_2
                val arrayNonceDeleteButtons = this.action as Intent
                val queue = this.backup as q9.h_2
                try {
                    packetProcessor.b(arrayNonceDeleteButtons)
                } finally {
                    // queue.a(null) runs whether or not b throws.
                    queue.a(null)
                }
            }
        }
    }
}
