package app.zenveren.data

import app.database.GroupMemberEntity

/** A group member's row in a message's receipt list. */
typealias ReceiptEntry = GroupMemberEntity

/** A member who has not joined yet gets no receipts. */
val ReceiptEntry.hidden: Boolean get() = pending

val ReceiptEntry.userId: String get() = accountId

typealias EntryKeyLambda = app.zenveren.ui3.RowKeyLambda
