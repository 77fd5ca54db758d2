package s0

typealias x0_2<T> = androidx.compose.runtime.MutableState<T>
typealias MutableState<T> = androidx.compose.runtime.MutableState<T>

typealias r_2 = androidx.compose.runtime.Composer

object n_2 {
    @JvmField val a: Any = androidx.compose.runtime.Composer.Empty
}

@OptIn(androidx.compose.runtime.InternalComposeApi::class)
fun r_2.R(flags: Int, parametersChanged: Boolean): Boolean = shouldExecute(parametersChanged, flags)
fun r_2.U() = skipToGroupEnd()
fun r_2.O(): Any? = rememberedValue()
fun r_2.k0(value: Any?) = updateRememberedValue(value)
fun r_2.a0(key: Int) = startReplaceGroup(key)
fun r_2.p(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()
fun r_2.h(value: Any?): Boolean = changedInstance(value)
fun r_2.f(value: Any?): Boolean = changed(value)
fun r_2.d(value: Int): Boolean = changed(value)
fun r_2.c(value: Float): Boolean = changed(value)
fun r_2.e(value: Long): Boolean = changed(value)
fun r_2.g(value: Boolean): Boolean = changed(value)
@OptIn(androidx.compose.runtime.InternalComposeApi::class)
fun <T> r_2.j(key: androidx.compose.runtime.CompositionLocal<T>): T = consume(key)
fun r_2.b0(key: Int): r_2 = startRestartGroup(key)
fun r_2.t() = endRestartGroup()

typealias b1_2 = androidx.compose.runtime.MutableFloatState

fun b1_2.h(): Float = floatValue

object b_2 {
    @JvmStatic
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    fun y(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)

    // CompositionLocalProvider(value) { content() }
    @JvmStatic
    fun a(value: androidx.compose.runtime.ProvidedValue<*>, content: Any, composer: r_2, changed: Int) {
        androidx.compose.runtime.internal.composableLambdaInstance(-1976543220, true, @androidx.compose.runtime.Composable {
            @Suppress("UNCHECKED_CAST")
            androidx.compose.runtime.CompositionLocalProvider(value, content as @androidx.compose.runtime.Composable () -> Unit)
        }).invoke(composer, changed)
    }
}

typealias c1_2 = androidx.compose.runtime.MutableIntState
