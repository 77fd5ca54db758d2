package state

typealias MutableState = androidx.compose.runtime.State<*>
