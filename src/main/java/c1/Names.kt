package c1

import androidx.compose.runtime.snapshots.SnapshotStateList

typealias t_2<T> = SnapshotStateList<T>

/** R8 static holder (snapshots). */
object u_2 {
    /** list.readable: the list's current record, whose `c` is that moment's content. */
    @JvmStatic
    fun <T> e(list: SnapshotStateList<T>): Record<T> = Record(list.toList())

    class Record<T>(@JvmField val c: List<T>)
}
