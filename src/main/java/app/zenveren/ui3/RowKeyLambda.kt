package app.zenveren.ui3

import app.database.ContactEntity
import app.database.GroupMemberEntity

/** A list row's key: the account id of a contact (kind 7) or of a group member. */
class RowKeyLambda(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = if (kind == 7) (item as ContactEntity).accountId else (item as GroupMemberEntity).accountId
}
