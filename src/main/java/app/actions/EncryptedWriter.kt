/*
 * One function object carries two unrelated bodies, and the constructor used fixes which one runs.
 * Built from an OverlayState, it draws a full-area rectangle when the state's visible or
 * highlighted flag is true, using timestamp as the packed colour. Built from a BackupAction, it
 * takes an OutputStream and wraps it in a DeflaterStream with a UTF-8 buffered writer. It writes
 * one JSON BackupHeader line carrying the timestamp, lets the action write the rest through a
 * BackupWriter, and then finishes the compressed stream.
 */
package app.actions

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.zenveren.backup2.BackupAction
import app.backup.BackupHeader
import app.zenveren.backup2.BackupWriter
import app.backup.DeflaterStream
import app.zenveren.net.KontakUtils
import java.io.BufferedWriter
import java.io.OutputStream
import java.io.OutputStreamWriter

class EncryptedWriter : (Any?) -> Any? {
    /**
     * caseIndex is 1 for the backup constructor and 0 for the overlay constructor.
     */
    val caseIndex: Int
    val timestamp: Long
    val source: Any?

    constructor(timestamp: Long, source: BackupAction) {
        caseIndex = 1
        this.timestamp = timestamp
        this.source = source
    }

    constructor(source: OverlayState, timestamp: Long) {
        caseIndex = 0
        this.source = source
        this.timestamp = timestamp
    }

    override fun invoke(o: Any?): Any? = when (caseIndex) {
        0 -> { val state = source as OverlayState
            val scope = o as DrawScope
            // timestamp holds a packed colour value in this case
            if (state.visible.value as Boolean || state.highlighted.value as Boolean) {
                scope.drawRect(Color(timestamp.toULong()))
            }
            Unit }
        else -> { val action = source as BackupAction
            val encrypted = o as OutputStream
            val stream1 = DeflaterStream(encrypted)
            val writer = OutputStreamWriter(stream1, Charsets.UTF_8)
            val writer1 = BufferedWriter(writer, 8192)
            writer1.write(KontakUtils.cachedLazy.encodeToString(BackupHeader.serializer(), BackupHeader(timestamp)))
            writer1.write("\n")
            action.invoke(BackupWriter(SwitchingLambda(writer1, 26)))
            // The writer is flushed before finish so that text still held in the 8192-char buffer
            // reaches the deflater before the compressed stream is completed.
            writer1.flush()
            stream1.finish() }
    }
}
