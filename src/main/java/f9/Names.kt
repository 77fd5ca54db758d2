@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package f9

import androidx.compose.foundation.border
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

object a_2 {
    // the cached Icons.AutoMirrored.Filled.ArrowBack, built by its first caller
    @JvmField var h: androidx.compose.ui.graphics.vector.ImageVector? = null
    @JvmStatic fun j(modifier: androidx.compose.ui.Modifier, width: Float, brush: androidx.compose.ui.graphics.Brush, shape: androidx.compose.ui.graphics.Shape) =
        modifier.border(androidx.compose.ui.unit.Dp(width), brush, shape)
    @JvmStatic fun G(value: Int): Long = value.sp.packedValue
    @JvmStatic fun F(value: Double): Long = value.em.packedValue

    /** ResultKt.throwOnFailure: a failed [result] rethrows its exception. */
    @JvmStatic fun U(result: Any?) {
        if (result is Result.Failure) throw result.exception
    }

    /** CloseableKt.closeFinally, as use {} closes [closeable] after [cause]. */
    @JvmStatic fun r(closeable: java.io.Closeable?, cause: Throwable?) = closeable.closeFinally(cause)

    /** ResultKt.createFailure: [exception] as a failed result's value. */
    @JvmStatic fun x(exception: Throwable): Any = createFailure(exception)
}
