package tc

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection

object a_2 {
    @JvmStatic fun D() = Icons.Filled.Share

    @JvmStatic
    fun F(connection: SQLiteConnection, tableName: String): TableInfo = TableInfo.read(connection, tableName)

    @JvmStatic
    fun <T> d(element: kotlinx.serialization.KSerializer<T>): kotlinx.serialization.KSerializer<List<T>> =
        kotlinx.serialization.builtins.ListSerializer(element)

    @JvmStatic
    fun <K, V> e(key: kotlinx.serialization.KSerializer<K>, value: kotlinx.serialization.KSerializer<V>): kotlinx.serialization.KSerializer<Map<K, V>> =
        kotlinx.serialization.builtins.MapSerializer(key, value)
}
