package app.zenveren.ui3

import android.graphics.Bitmap
import android.graphics.Matrix
import call.CallState
import dc.a
import app.chat.ScheduledMessage
import app.database.GroupMemberEntity
import model.BlockedRowData
import model.GroupCallEntity
import model.InviteRow
import data.id

// Reads the key of a list item, sets the edited photo's semantics or rotates a bitmap by 90°,
// depending on [kind].
class PropertyGetter(
    @JvmField val kind: Int,
) : rc.c_2<Any?, Any?> {
    /**
     * Each kind casts [obj] to one fixed type, and any other type throws ClassCastException. Kinds
     * 5 and 6 read the same id, as do 3 and 7.
     */
    override fun invoke(obj: Any?): Any? {
        return when (kind) {
            0 -> (obj as EntryRow).id
            1 -> (obj as InviteRow).id
            2 -> (obj as WavWriterState).id
            3 -> (obj as BlockedRowData).id
            4 -> (obj as CallState).id
            5 -> (obj as GroupCallEntity).id
            6 -> (obj as GroupCallEntity).id
            7 -> (obj as BlockedRowData).id
            8 -> (obj as GroupMemberEntity).id
            9 -> {
                val semantics = obj as l2.j_2
                l2.t_2.b(semantics, "Foto yang sedang disunting")
                dc.z_2.a
            }
            10 -> {
                val bitmap = obj as Bitmap
                val width = bitmap.getWidth()
                val height = bitmap.getHeight()
                val matrix = Matrix()
                matrix.postRotate(90f)
                // The result has width and height swapped, so a 400×300 bitmap becomes 300×400;
                // filter = true smooths the resampled pixels.
                Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
            }
            else -> (obj as ScheduledMessage).id
        }
    }
}

/** Rows whose kinds no built list keys yet: the people tabs ([PeopleListContent]) and kind 2's rows. */
interface EntryRow { val id: String }
interface WavWriterState { val id: String }

private val GroupMemberEntity.id: String get() = accountId
