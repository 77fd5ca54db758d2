package lf

import android.os.Handler
import androidx.core.os.ExecutorCompat
import java.util.concurrent.Executor

/** ExecutorCompat's HandlerExecutor; [kind] is R8's merge selector. */
@Suppress("UNUSED_PARAMETER")
fun a_2(handler: Handler, kind: Int): Executor = ExecutorCompat.create(handler)

typealias q_2 = retrofit2.HttpException

/** The HTTP status code of a [retrofit2.HttpException]. */
val retrofit2.HttpException.f: Int get() = code()
