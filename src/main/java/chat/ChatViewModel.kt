package chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import app.chat.MentionQuery
import app.database.GroupMemberEntity
import app.zenveren.ui3.DeferredAction

/** Sebutan `@…` yang sedang diketik di kolom pesan grup. */
class ChatViewModel(val mention: MentionQuery) {
    /** Menulis "@nama " anggota [member] di tempat sebutan itu, di kolom [target]. */
    @Suppress("UNCHECKED_CAST")
    fun selectMention(member: GroupMemberEntity, target: MutableState<*>) =
        DeferredAction(mention, member, target as MutableState<TextFieldValue>).invoke()
}
