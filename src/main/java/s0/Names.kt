/*
 * Short names over the Compose runtime that compiled composable bodies call: Composer group, slot,
 * change-check, composition-local and node calls, state types, and the helpers in b_2. Callers
 * must keep the runtime's order: open a group, test for changes with shouldExecute, then either
 * run the body or skip to the group end, and close the group with the matching end call.
 */
package s0

typealias x0_2<T> = androidx.compose.runtime.MutableState<T>
typealias MutableState<T> = androidx.compose.runtime.MutableState<T>

typealias r_2 = androidx.compose.runtime.Composer

object n_2 {
    /**
     * Composer.Empty is what O() returns for a slot that holds nothing yet; compare against it
     * before computing a value and storing it with k0.
     */
    @JvmField val a: Any = androidx.compose.runtime.Composer.Empty
}

@OptIn(androidx.compose.runtime.InternalComposeApi::class)
fun r_2.R(flags: Int, parametersChanged: Boolean): Boolean = shouldExecute(parametersChanged, flags)
fun r_2.U() = skipToGroupEnd()
fun r_2.O(): Any? = rememberedValue()
fun r_2.k0(value: Any?) = updateRememberedValue(value)
fun r_2.a0(key: Int) = startReplaceGroup(key)
/**
 * The flag must match what was opened: true ends a node, and false ends a group started by a0.
 */
fun r_2.p(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()
fun r_2.h(value: Any?): Boolean = changedInstance(value)
fun r_2.f(value: Any?): Boolean = changed(value)
fun r_2.d(value: Int): Boolean = changed(value)
fun r_2.c(value: Float): Boolean = changed(value)
fun r_2.e(value: Long): Boolean = changed(value)
fun r_2.g(value: Boolean): Boolean = changed(value)
@OptIn(androidx.compose.runtime.InternalComposeApi::class)
fun <T> r_2.j(key: androidx.compose.runtime.CompositionLocal<T>): T = consume(key)
/**
 * Each b0 needs a later t; when the ScopeUpdateScope that t returns is non-null, it receives the
 * recompose block through d.
 */
fun r_2.b0(key: Int): r_2 = startRestartGroup(key)
fun r_2.t() = endRestartGroup()

typealias b1_2 = androidx.compose.runtime.MutableFloatState

fun b1_2.h(): Float = floatValue

object b_2 {
    @JvmStatic
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    fun y(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)

    @JvmStatic fun <T> s(value: T): androidx.compose.runtime.MutableState<T> = androidx.compose.runtime.mutableStateOf(value)

    // rememberCoroutineScope()'s scope, stored by the caller in its own slot.
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    @JvmStatic fun l(composer: r_2): kotlinx.coroutines.CoroutineScope =
        CompositionScope(androidx.compose.runtime.createCompositionCoroutineScope(kotlin.coroutines.EmptyCoroutineContext, composer))

    // Updater.set(value, block) of a node's update block.
    @JvmStatic fun <T, V> w(value: V, block: T.(V) -> Unit, composer: r_2) {
        // The block is applied only when inserting or when the value differs from the remembered
        // one, so setting an unchanged value twice runs block once.
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            composer.apply(value, block)
        }
    }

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

// Node emission and restart scopes of compiled Layout/Row/Column/Box bodies.
@OptIn(androidx.compose.runtime.InternalComposeApi::class)
val r_2.T: Long get() = compositeKeyHashCode
val r_2.S: Boolean get() = inserting
fun r_2.l(): androidx.compose.runtime.CompositionLocalMap = currentCompositionLocalMap
/**
 * Node emission order is d0, then k with the factory when S is true or n0 otherwise, then the
 * node's updates, then p(true).
 */
fun r_2.d0() = startReusableNode()
fun <T> r_2.k(factory: () -> T) = createNode(factory)
fun r_2.n0() = useNode()

/**
 * Write-only, since reading throws; assigning registers the block the runtime calls to recompose
 * that restart scope.
 */
var androidx.compose.runtime.ScopeUpdateScope.d: (r_2, Int) -> Unit
    get() = throw UnsupportedOperationException()
    set(block) = updateScope(block)

/** rememberCoroutineScope's holder: the scope is cancelled when it leaves the composition. */
class CompositionScope(private val scope: kotlinx.coroutines.CoroutineScope) :
    kotlinx.coroutines.CoroutineScope by scope, androidx.compose.runtime.RememberObserver {
    override fun onRemembered() {}
    // Cancelling the Job stops every coroutine launched in the scope; an abandoned remember, one
    // that never took hold, is handled the same way.
    override fun onForgotten() { scope.coroutineContext[kotlinx.coroutines.Job]?.cancel() }
    override fun onAbandoned() { scope.coroutineContext[kotlinx.coroutines.Job]?.cancel() }
}

typealias n2_2 = androidx.compose.runtime.State<Any?>
