/*
 * Refreshes messages for a phone as a suspend callback. Of the draft it uses only accountId, which
 * it passes with phone and silent to app.repository().refreshMessages.
 */
package app.zenveren.ui3

import app.zenveren.ZenverenApp
import app.database.GroupMemberEntity

class SendDraftCoroutine(
    val app: ZenverenApp,
    val phone: String,
    val draft: GroupMemberEntity,
    val silent: Boolean,
) : suspend () -> Unit {
    override suspend fun invoke() {
        draft.let {
            app.repository().refreshMessages(phone, it.accountId, silent)
        }
    }
}
