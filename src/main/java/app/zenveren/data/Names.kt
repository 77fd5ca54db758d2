package app.zenveren.data

import app.database.GroupMemberEntity

/** A group member's row in a message's receipt list. */
typealias ReceiptEntry = GroupMemberEntity

/** A member who has not joined yet gets no receipts. */
val ReceiptEntry.hidden: Boolean get() = pending

val ReceiptEntry.userId: String get() = accountId

/** A mention row's key (kind 26): the member's account id. */
class EntryKeyLambda(@Suppress("UNUSED_PARAMETER") kind: Int) : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = (item as GroupMemberEntity).accountId
}
