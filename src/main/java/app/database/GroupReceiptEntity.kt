/*
 * One receipt state per account per message, keyed on both ids.
 */
package app.database

import androidx.room.Entity

@Entity(tableName = "group_receipts", primaryKeys = ["messageId", "accountId"])
data class GroupReceiptEntity(
    val messageId: String,
    val accountId: String,
    val state: String,
    val updatedAt: Long
)
