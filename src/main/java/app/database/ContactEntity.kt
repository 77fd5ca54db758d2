/*
 * Maps one contacts-table row to an immutable record; only accountId and displayName must be
 * given.
 */
package app.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A known person, keyed by account id.
 */
@Entity(tableName = "contacts")
public data class ContactEntity(
  @PrimaryKey val accountId: String,

  val displayName: String,

  val pin: String? = null,

  val state: String = "PENDING_OUT",

  val deliveryKey: String? = null,

  val pendingIdentityBase64: String? = null,

  val lastSeen: Long? = null,
) {
  /**
   * Read-only alias computed from accountId on each read; no column of its own is written for it.
   */
  val id: String get() = accountId
}
