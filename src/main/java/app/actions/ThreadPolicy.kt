/*
 * Decides whether text is measured ahead of time on a background executor, and during composition
 * remembers and submits that measuring task. measureOnExecutor reads the executor from the
 * backgroundExecutor composition local and checks the text length. Only then does it compare
 * inputs with the last composition, reuse or rebuild the remembered MeasureTask, and execute it.
 * Both branches open and close a replace group with distinct keys, so the group structure stays
 * balanced.
 */
package app.actions

import android.os.Build
import fonts.FontResolver
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import platform.CompositionLocals
import runtime.Composer
import runtime.ProvidableCompositionLocal
import runtime.RememberSentinel
import text.AnnotatedString
import text.TextStyle
import unit.Density
import unit.LayoutDirection

object ThreadPolicy {
    /**
     * This caches the core-count result, and null means it has not been computed yet.
     */
    @JvmField var cachedFlag: Boolean? = null

    @JvmField val backgroundExecutor: ProvidableCompositionLocal = ProvidableCompositionLocal(ValueFactory(0))

    // Background measurement needs API 28+, at least four cores and a text of 8 to 999 characters.
    @JvmStatic
    fun shouldMeasureInBackground(length: Int): Boolean {
        if (Build.VERSION.SDK_INT >= 28 && length >= 8 && length < 1000) {
            // The processor count is read only on the first call that passes the API and length
            // test.
            if (cachedFlag == null) {
                cachedFlag = Runtime.getRuntime().availableProcessors() >= 4
            }
            val b = cachedFlag!!
            if (b) return true
        }
        return false
    }

    @JvmStatic
    fun measureOnExecutor(
        text: AnnotatedString,
        style: TextStyle,
        callbacks: FontResolver,
        list: List<Any?>,
        composer: Composer,
        changed: Int,
    ) {
        val executor = composer.consume(backgroundExecutor) as Executor?
        if (executor != null && shouldMeasureInBackground(text.text.length)) {
            composer.startReplaceGroup(-518708178)
            val layoutDirection = composer.consume(CompositionLocals.layoutDirection) as LayoutDirection
            val density = composer.consume(CompositionLocals.density) as Density
            // Example: style bits 0x00 give 48, so style is compared. Bits 0x10 give 32, so the
            // comparison is skipped. Bits 0x20 give 16, but they already count as a change through
            // the second test.
            val styleBits = changed and 0x70 xor 0x30
            try {
                val invalid = ((styleBits > 32 && composer.changed(style)) || (changed and 0x30) == 32) or
                    composer.changedInt(layoutDirection.ordinal) or
                    composer.changedInstance(list) or
                    (if (((changed and 0xe xor 6) <= 4 || !composer.changed(text)) && (changed and 6) != 4) false else true) or
                    composer.changed(density) or
                    composer.changedInstance(callbacks)
                var task = composer.rememberedValue()
                // A new MeasureTask is built when any input differs or nothing is remembered yet.
                // Otherwise the remembered task is reused.
                if (invalid || task === RememberSentinel.empty) {
                    val measureTask = MeasureTask(style, layoutDirection, list, text, density, callbacks)
                    composer.updateRememberedValue(measureTask)
                    task = measureTask
                }
                // The task is submitted on every composition that takes this branch, including
                // when it is reused.
                executor.execute(task as Runnable)
            } catch (e: RejectedExecutionException) {
                // A rejected task is simply not measured ahead of time.
            }
            composer.endGroup(false)
            return
        }
        composer.startReplaceGroup(-517807721)
        composer.endGroup(false)
    }
}
