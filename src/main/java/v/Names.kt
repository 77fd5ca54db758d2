package v

typealias q_2 = androidx.compose.foundation.lazy.LazyListState
