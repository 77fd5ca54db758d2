package tc

import androidx.compose.foundation.OverscrollEffect
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberOverscrollEffect
import androidx.compose.material.icons.Icons
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.filled.Share
import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection

object a_2 {
    // LazyColumn(modifier, state, contentPadding, reverseLayout, verticalArrangement, horizontalAlignment, flingBehavior,
    // userScrollEnabled, overscrollEffect, content) with its $default mask (bit 0 modifier … bit 8 overscrollEffect)
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun c(
        changed: Int, default: Int, state: Any?, modifier: Modifier?, contentPadding: Any?, verticalArrangement: Any?, content: Any?,
        composer: Composer, horizontalAlignment: Any?, flingBehavior: Any?, overscrollEffect: Any?, reverseLayout: Boolean, userScrollEnabled: Boolean,
    ) {
        fun isDefault(bit: Int) = default and (1 shl bit) != 0
        // Only the force bit is handed on: the bridge's own group would read the list's "unchanged" bits as its own and skip.
        composableLambdaInstance(-1976543228, true, @Composable {
            val reverse = if (isDefault(3)) false else reverseLayout
            LazyColumn(
                if (isDefault(0)) Modifier else modifier!!,
                if (isDefault(1)) rememberLazyListState() else state as LazyListState,
                if (isDefault(2)) PaddingValues(0.dp) else contentPadding as PaddingValues,
                reverse,
                if (isDefault(4)) (if (reverse) Arrangement.Bottom else Arrangement.Top) else verticalArrangement as Arrangement.Vertical,
                if (isDefault(5)) Alignment.Start else horizontalAlignment as Alignment.Horizontal,
                if (isDefault(6)) ScrollableDefaults.flingBehavior() else flingBehavior as FlingBehavior,
                if (isDefault(7)) true else userScrollEnabled,
                if (isDefault(8)) rememberOverscrollEffect() else overscrollEffect as OverscrollEffect?,
                content as LazyListScope.() -> Unit,
            )
        }).invoke(composer, changed and 1)
    }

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
