package app.chat

import app.database.KvEntity

/** Refreshes the pre-keys when the last rotation is over a week old or fewer than 20 keys remain,
 * then refreshes the account and stores its token. */
internal suspend fun keyRotationCheck(owner: ChatAccount) {
    // A missing timestamp reads as 0, so the first run always counts as a week passed.
    val lastRotation = owner.groupStore.getValue("keys_rotated_at")?.toLong() ?: 0L
    val weekPassed = System.currentTimeMillis() - lastRotation > 604_800_000
    val keyCount = owner.api.getKeyCount().count
    val needReplenish = keyCount < 20
    // The signed key is refreshed only when a week has passed. 100 keys are requested only below
    // 20; otherwise keyCount is 0.
    if (weekPassed || needReplenish) owner.refreshPreKeys(refreshSigned = weekPassed, keyCount = if (needReplenish) 100 else 0)
    val fresh = owner.api.refreshAccount()
    owner.authToken = fresh.token
    owner.groupStore.put(KvEntity("token", fresh.token))
}
