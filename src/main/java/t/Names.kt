package t

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import app.zenveren.ui3.MediaFileHelper
import kotlinx.coroutines.launch

typealias t0_2 = RowScope

object c_2 {
    @JvmStatic fun g(modifier: Modifier): Modifier = modifier.navigationBarsPadding()

    @JvmStatic
    fun b(modifier: Modifier, composer: Composer) {
        composableLambdaInstance(-1976543212, true, @Composable { Spacer(modifier) }).invoke(composer, 0)
    }
}

// rowMeasurePolicy / columnMeasurePolicy / Box's measure policy of an inlined Row, Column or Box.
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
object r0_2 {
    @JvmStatic
    fun a(arrangement: androidx.compose.foundation.layout.Arrangement.Horizontal, alignment: androidx.compose.ui.Alignment.Vertical, composer: Composer, changed: Int): androidx.compose.ui.layout.MeasurePolicy {
        var policy: androidx.compose.ui.layout.MeasurePolicy? = null
        composableLambdaInstance(-1976543230, true, @Composable { policy = androidx.compose.foundation.layout.rowMeasurePolicy(arrangement, alignment) }).invoke(composer, 0)
        return policy!!
    }
}

@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
object s_2 {
    @JvmStatic
    fun a(arrangement: androidx.compose.foundation.layout.Arrangement.Vertical, alignment: androidx.compose.ui.Alignment.Horizontal, composer: Composer, changed: Int): androidx.compose.ui.layout.MeasurePolicy {
        var policy: androidx.compose.ui.layout.MeasurePolicy? = null
        composableLambdaInstance(-1976543231, true, @Composable { policy = androidx.compose.foundation.layout.columnMeasurePolicy(arrangement, alignment) }).invoke(composer, 0)
        return policy!!
    }
}

@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
object m_2 {
    @JvmStatic
    fun d(alignment: androidx.compose.ui.Alignment, propagateMinConstraints: Boolean) =
        androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)
}

object i_2 {
    @JvmField val a = androidx.compose.foundation.layout.Arrangement.Start
    @JvmField val c = androidx.compose.foundation.layout.Arrangement.Top
    @JvmStatic fun g(space: Float) = androidx.compose.foundation.layout.Arrangement.spacedBy(androidx.compose.ui.unit.Dp(space))
}

// PaddingValues(start, top, end, bottom)
fun n0(start: Float, top: Float, end: Float, bottom: Float): androidx.compose.foundation.layout.PaddingValues =
    androidx.compose.foundation.layout.PaddingValues(androidx.compose.ui.unit.Dp(start), androidx.compose.ui.unit.Dp(top), androidx.compose.ui.unit.Dp(end), androidx.compose.ui.unit.Dp(bottom))

/** Kind 3 (app lambda): the cropped own photo is uploaded; loading and the error line follow the upload. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun o_2(
    scope: kotlinx.coroutines.CoroutineScope, pending: androidx.compose.runtime.MutableState<*>, loading: androidx.compose.runtime.MutableState<*>,
    error: androidx.compose.runtime.MutableState<*>, app: app.zenveren.ZenverenApp, context: android.content.Context, kind: Int,
): (ByteArray) -> Unit = { bytes ->
    (pending as androidx.compose.runtime.MutableState<Any?>).value = null
    (loading as androidx.compose.runtime.MutableState<Boolean>).value = true
    (error as androidx.compose.runtime.MutableState<String?>).value = null
    scope.launch {
        try {
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { app.repository().uploadPhoto(bytes) }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            error.value = MediaFileHelper.errorMessage(e)
        } finally {
            loading.value = false
        }
    }
}

typealias q_2 = androidx.compose.foundation.layout.BoxScope

// BoxScope's Modifier.align(alignment), on a fresh Modifier.
fun androidx.compose.foundation.layout.BoxScope.a(alignment: androidx.compose.ui.Alignment): Modifier = with(this) { Modifier.align(alignment) }

fun Modifier.e(other: Modifier): Modifier = then(other)
