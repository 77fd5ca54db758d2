package app.zenveren.data

import app.database.GroupMemberEntity

/** A group member's row in a message's receipt list. */
typealias ReceiptEntry = GroupMemberEntity

/** A member who has not joined yet gets no receipts. */
val ReceiptEntry.hidden: Boolean get() = pending

val ReceiptEntry.userId: String get() = accountId

/** A member row's key, its account id: [app.database.DispatchFunction] kind 26. */
typealias EntryKeyLambda = app.database.DispatchFunction
