/*
 * Wraps four unrelated one-argument actions in one function object, choosing one by the integer
 * kind and casting captured and the argument to the types that action needs, so a wrong type
 * throws ClassCastException. Kinds 4 and 6 set a front-camera flag in a call state holder, kind 22
 * schedules a ScheduledSendWorker run under one fixed name, and kind 26 writes a serialized Record
 * to a BufferedWriter. Any other kind does nothing, and every branch returns Unit.
 */
package app.actions

import app.call.CallManager as ScreenViewModel
import app.call.CallSession as PanelViewModel
import app.call.CallUiState as ScreenUiState
import app.call.GroupCallState as PanelUiState
import app.zenveren.ZenverenApp
import app.zenveren.backup2.BackupLine as Record
import app.zenveren.messaging.ScheduledSendWorker

import a7.*
import b7.*
import v7.*

import java.io.BufferedWriter
import java.util.concurrent.TimeUnit

/** Function object whose behaviour is chosen by [kind]; [captured] is the value it works on. */
class SwitchingLambda(@JvmField val kind: Int, @JvmField val captured: Any?, extra: Any?) : (Any?) -> Any? {
    /**
     * Swaps the argument order and passes extra as null; extra is never stored.
     */
    constructor(captured: Any?, kind: Int) : this(kind, captured, null)

    override fun invoke(arg: Any?): Any? {
        // No caller builds another kind.
        when (kind) {
            4 -> {
                val viewModel = captured as ScreenViewModel
                val enabled = arg as Boolean
                val flow = viewModel.state
                var old: ScreenUiState
                // Retries compareAndSet until no other writer changed the state between the read
                // and the write, so concurrent updates to other fields are not lost; the !! throws
                // if the value is null.
                do {
                    old = flow.value!!
                } while (!flow.compareAndSet(old,
                        old.copy(isFrontCamera = enabled)))
                return Unit
            }
            6 -> {
                val viewModel = captured as PanelViewModel
                val enabled = arg as Boolean
                val flow = viewModel.callState
                var old: PanelUiState
                do {
                    old = flow.value
                } while (!flow.compareAndSet(old,
                        old.copy(frontCamera = enabled)))
                return Unit
            }
            22 -> {
                captured as ZenverenApp; val sendAtMs = arg as Long?
                val now = System.currentTimeMillis()
                val wm = b7.s_2.P(captured)
                if (sendAtMs == null) {
                    wm.N("kirim-terjadwal")
                } else {
                    val req: a7.h0_2 = a7.a0_2(ScheduledSendWorker::class.java)
                    // Past send times are clamped, so sendAtMs 1000 with now 1500 gives a delay of
                    // 0 instead of -500.
                    val delayMs = (sendAtMs - now).coerceAtLeast(0L)
                    val unit = TimeUnit.MILLISECONDS
                    req.setInitialDelay(delayMs, unit)
                    val work = v1.c_2.t0(req.b() as a7.b0_2)
                    b7.p_2(wm, "kirim-terjadwal", 1, work, 0).W()
                }
                return Unit
            }
            26 -> { // Writes the record as one JSON line
                val writer = captured as BufferedWriter
                val line = arg as Record
                writer.write(v7.y0_2.a.b(Record.serializer(), line))
                writer.write("\n")
                return Unit
            }
            else -> return Unit
        }
    }
}
