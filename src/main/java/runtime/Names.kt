package runtime

object StateStore {
    @JvmStatic fun <T> mutableStateOf(value: T): androidx.compose.runtime.MutableState<T> = androidx.compose.runtime.mutableStateOf(value)
}

typealias Composer = androidx.compose.runtime.Composer

// shouldExecute with the flags first, as the compiled bodies call it
@OptIn(androidx.compose.runtime.InternalComposeApi::class)
fun Composer.shouldExecute(flags: Int, parametersChanged: Boolean): Boolean = shouldExecute(parametersChanged, flags)
