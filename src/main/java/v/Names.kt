package v

typealias q_2 = androidx.compose.foundation.lazy.LazyListState

typealias h_2 = androidx.compose.foundation.lazy.LazyListScope

/** items(count, key, contentType, itemContent): the item content in compiled form, a composable lambda over (scope, index). */
fun h_2.b(count: Int, key: ((Int) -> Any)?, contentType: (Int) -> Any?, itemContent: a1.e_2) =
    items(count, key, contentType) { index -> itemContent.invoke(this, index, androidx.compose.runtime.currentComposer, 0) }
