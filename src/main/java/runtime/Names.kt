/*
 * Static forwarders to Compose runtime functions for changed-flag updates and state creation, plus
 * shouldExecute with its flags argument taken first.
 */
package runtime

object StateStore {
    @JvmStatic
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    fun updateFlags(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)

    /**
     * This is the same runtime call as updateFlags, so both names give identical results.
     */
    @JvmStatic
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    fun updateChangedFlags(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)

    @JvmStatic fun <T> mutableStateOf(value: T): androidx.compose.runtime.MutableState<T> = androidx.compose.runtime.mutableStateOf(value)
}

typealias Composer = androidx.compose.runtime.Composer

// shouldExecute with the flags first, as the compiled bodies call it
@OptIn(androidx.compose.runtime.InternalComposeApi::class)
fun Composer.shouldExecute(flags: Int, parametersChanged: Boolean): Boolean = shouldExecute(parametersChanged, flags)
