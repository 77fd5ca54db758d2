package q

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.zenveren.ZenverenApp
import kotlin.coroutines.Continuation
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * App coroutines R8 merged into q.k1_2: kind 20 writes [third] (bytes) to the picked document [second]; kind 21
 * declines the request [second] (a contact's account id, or a group id: the group is left) and reports a failure
 * through [third].
 */
@Suppress("UNUSED_PARAMETER")
class k1_2(private val first: Any?, private val second: Any?, private val third: Any?, completion: Continuation<*>?, private val kind: Int) :
    (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, completion: Any?): Any? =
        (suspend { run() }).startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)

    @Suppress("UNCHECKED_CAST")
    private suspend fun run() {
        if (kind == 20) {
            val context = first as Context
            context.contentResolver.openOutputStream(second as Uri)?.use { it.write(third as ByteArray) }
            return
        }
        val app = first as ZenverenApp
        val id = second as String
        try {
            if (app.database().groupDao().getGroup(id) != null) app.repository().leaveGroup(id) else app.repository().declineInvite(id)
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            (third as MutableState<String?>).value = "Gagal menolak. Coba lagi."
        }
    }
}

/** The drag-detection block of detectHorizontalDragGestures: its callbacks, run by de.d_2.g. */
@Suppress("UNUSED_PARAMETER")
class x_2(
    val onDragStart: Function1<*, *>?,
    val onDrag: Function2<*, *, *>,
    val onDragEnd: Function0<*>,
    val onDragCancel: Function0<*>,
    completion: Continuation<*>?,
)
