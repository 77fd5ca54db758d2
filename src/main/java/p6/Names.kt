package p6

import androidx.room.util.TableInfo

typealias i_2 = TableInfo.Column

typealias l_2 = TableInfo

/** TableInfo.Column with its arguments in the order the schema code passes them. */
fun i_2(primaryKeyPosition: Int, createdFrom: Int, name: String, type: String, defaultValue: String?, notNull: Boolean): TableInfo.Column =
    TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, createdFrom)
