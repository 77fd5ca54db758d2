/*
 * Runnable with two jobs, chosen by the constructor used. The constructor sets kind and stores its
 * arguments in shared untyped fields, which run casts back. Kind 0 resolves a TextStyle and
 * measures text intrinsics inside a nested mutable snapshot, then applies that snapshot, all
 * within a trace section. Kind 1 runs an Action and reports success or failure to both liveState
 * and the completer.
 */
package app.actions

import android.os.Trace
import fonts.FontResolver
import functions.Action
import futures.Completer
import paragraphs.IntrinsicsMeasurer
import snapshots.MutableSnapshot
import snapshots.Snapshot
import snapshots.Snapshots
import tasks.FailureState
import tasks.OperationTracer
import text.TextStyle
import text.TextUtils
import tracing.TraceUtils
import unit.Density
import unit.LayoutDirection

class TracedRunnable : Runnable {
    @JvmField val kind: Int
    @JvmField val target: Any?
    @JvmField val name: String
    /**
     * Its content depends on kind: the layout direction for kind 0 and the Action for kind 1.
     */
    @JvmField val callback: Any?
    @JvmField val owner: Any?
    @JvmField val listener: Any?

    constructor(
        tracer: OperationTracer,
        name: String,
        action: Action,
        liveState: androidx.lifecycle.c0_2,
        completer: Completer,
    ) {
        kind = 1
        target = tracer
        this.name = name
        callback = action
        owner = liveState
        listener = completer
    }

    constructor(
        style: TextStyle,
        layoutDirection: LayoutDirection,
        name: String,
        density: Density,
        fontResolver: FontResolver,
    ) {
        kind = 0
        target = style
        callback = layoutDirection
        this.name = name
        owner = density
        listener = fontResolver
    }

    override fun run() {
        when (kind) {
            0 -> {
                val style = target as TextStyle
                val layoutDirection = callback as LayoutDirection
                val text = name
                val density = owner as Density
                val fontResolver = listener as FontResolver
                Trace.beginSection("BackgroundTextMeasurement")
                try {
                    val current = Snapshots.current()
                    // Only a mutable current snapshot can host a nested mutable one. Any other
                    // current snapshot ends in the IllegalStateException below.
                    val mutable = if (current is MutableSnapshot) current else null
                    val snapshot = mutable?.takeNestedMutableSnapshot(null, null)
                        ?: throw IllegalStateException("Cannot create a mutable snapshot of an read-only snapshot")
                    try {
                        // The previous snapshot is restored in the finally block, so this thread's
                        // current snapshot is put back even when measuring throws.
                        val previous = snapshot.makeCurrent()
                        try {
                            val resolvedStyle = TextUtils.resolveDefaults(style, layoutDirection)
                            val placeholders = emptyList<Any?>()
                            IntrinsicsMeasurer(text, resolvedStyle, placeholders, placeholders, fontResolver, density).measure()
                        } finally {
                            Snapshot.restoreCurrent(previous)
                        }
                    } catch (e: Throwable) {
                        // A failure before applying disposes the snapshot and rethrows, so nothing
                        // is applied.
                        snapshot.dispose()
                        throw e
                    }
                    // The snapshot is disposed even when applying it fails.
                    try {
                        // check turns an apply that did not succeed into an exception.
                        snapshot.apply().check()
                    } finally {
                        snapshot.dispose()
                    }
                } finally {
                    Trace.endSection()
                }
            }
            else -> {
                val action = callback as Action
                val liveState = owner as androidx.lifecycle.c0_2
                val completer = listener as Completer
                // isEnabled is read once, so beginSection and endSection stay paired for this run.
                val enabled = TraceUtils.isEnabled()
                try {
                    if (enabled) {
                        // The section label is name passed through truncatedLabel.
                        Trace.beginSection(TraceUtils.truncatedLabel(name))
                    }
                    try {
                        action.create()
                        val success = OperationTracer.success
                        liveState.a(success)
                        completer.set(success)
                    } catch (e: Throwable) {
                        liveState.a(FailureState(e))
                        completer.setException(e)
                    }
                } finally {
                    if (enabled) {
                        Trace.endSection()
                    }
                }
            }
        }
    }
}
