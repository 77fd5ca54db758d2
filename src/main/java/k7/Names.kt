package k7

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import app.database.MessageEntity

/** The message menu's share item: the menu closes and [payload] goes to Android's share sheet. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun o_2(context: Context, message: MessageEntity, payload: String, menu: MutableState<*>): () -> Unit = {
    (menu as MutableState<Any?>).value = false
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, payload)
    context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
