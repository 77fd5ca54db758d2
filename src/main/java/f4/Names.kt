package f4

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement

object CursorColumns {
    @JvmStatic
    fun columnIndexOf(stmt: SQLiteStatement, name: String): Int = getColumnIndexOrThrow(stmt, name)
}

object c_2 {
    @JvmStatic
    fun v(stmt: SQLiteStatement, name: String): Int = getColumnIndexOrThrow(stmt, name)

    @JvmStatic
    fun d(mediaType: androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.VisualMediaType) =
        androidx.activity.result.PickVisualMediaRequest(mediaType)
}
