package v

typealias q_2 = androidx.compose.foundation.lazy.LazyListState

typealias h_2 = androidx.compose.foundation.lazy.LazyListScope

/** LazyListScope.items(count, key, contentType, itemContent) with the row content as a compiled-form composable lambda. */
fun androidx.compose.foundation.lazy.LazyListScope.b(
    count: Int, key: ((Int) -> Any)?, contentType: (Int) -> Any?, content: androidx.compose.runtime.internal.ComposableLambda,
) = items(count, key, contentType) { index -> content.invoke(this, index, androidx.compose.runtime.currentComposer, 0) }
