package k7

import android.content.Context
import androidx.compose.runtime.MutableState
import app.database.MessageEntity

/** The message menu's copy item ([app.zenveren.ui3.MenuLabelContent] kind 1): the menu closes and [payload] goes to the clipboard. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun o_2(context: Context, message: MessageEntity, payload: String, menu: MutableState<*>): () -> Unit = {
    (menu as MutableState<Any?>).value = false
    app.zenveren.ui3.PermissionHelper.copyToClipboard(context, "Pesan", payload)
}
