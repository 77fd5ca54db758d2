/*
 * A suspending task whose invoke picks a branch by kind and casts owner, input and extra to the
 * types that branch needs. If the values do not match those types, the cast throws. Kind 1 reads
 * the text field and authenticates with it. It then writes a result message into extra and clears
 * the field.
 */
package app.database

import app.zenveren.ZenverenApp
import s0.MutableState
import t2.FieldState
import kotlin.coroutines.Continuation

/**
 * Background job that does one of several tasks, picked by [kind]:
 * 0 replaces group members, 1 redeems a code, 2 removes a member,
 * anything else syncs pending invites.
 */
class SuspendAction(
    val owner: Any,
    val input: Any?,
    val extra: Any?,
    val kind: Int,
) : suspend () -> Unit {
    /**
     * The completion argument is dropped, and only the other four values are stored.
     */
    constructor(owner: Any, input: Any?, extra: Any?, completion: Continuation<*>?, kind: Int) : this(owner, input, extra, kind)

    override suspend fun invoke() {
        when (kind) {
            0 -> (owner as GroupDao).replaceMembers(input as String, extra as ArrayList<GroupMemberEntity>)
            1 -> {
                val field = input as MutableState<FieldState>
                val resp = (owner as ZenverenApp).chatAccount().authenticate(field.value.annotatedString.text)
                // A non-null pin takes priority. Otherwise null days count as 0: days of 36500 or
                // more select the second message, and any lower value, such as 30, selects the
                // third.
                val msg = if (resp.pin != null) {
                    "PIN Anda sekarang ${resp.pin}. Kontak dan riwayat chat tetap utuh. Berikan PIN baru ini kepada orang yang ingin menghubungi Anda."
                } else if ((resp.days ?: 0) >= 36500) {
                    "Berhasil. Lisensi Anda sekarang seumur hidup."
                } else {
                    "Berhasil. ${resp.days} hari ditambahkan ke masa aktif Anda."
                }
                (extra as MutableState<String>).value = msg
                // Runs only after authenticate returns, so the typed text is kept if that call
                // throws.
                field.value = FieldState("")
            }
            // Only the member's accountId is passed on.
            2 -> (owner as ZenverenApp).chatAccount().removeMember(input as String, (extra as GroupMemberEntity).accountId)
            else -> (owner as ZenverenApp).chatAccount().syncPendingInvites(input as String, extra as List<String>)
        }
    }
}
