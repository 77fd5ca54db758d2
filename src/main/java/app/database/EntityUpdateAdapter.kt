/*
 * Builds and fills the UPDATE statement for one of seven tables, chosen by the kind passed in at
 * construction. createQuery returns the SQL text and bind fills its placeholders from an entity,
 * so both must agree on the same kind and keep the same column order. Each statement sets every
 * column, key columns included, then finds the row by the entity's own key values in the WHERE
 * clause. Kinds 0 to 5 pick contacts, chat_groups, group_members, group_receipts, integrations and
 * kv; any other value picks signal_records.
 */
package app.database

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

/**
 * kind is fixed for the adapter's life, so one instance serves one table; the entity passed to
 * bind must be the class that kind casts to, or the cast throws ClassCastException.
 */
public class EntityUpdateAdapter(
  public val kind: Int,
) : EntityDeleteOrUpdateAdapter<Any>() {
  public override fun createQuery(): String = when (kind) {
    // Because WHERE uses the same accountId that SET writes, this statement cannot change the key:
    // an entity with an edited accountId updates the row holding the new id, or no row at all.
    0 -> "UPDATE `contacts` SET `accountId` = ?,`displayName` = ?,`pin` = ?,`state` = ?,`deliveryKey` = ?,`pendingIdentityBase64` = ?,`lastSeen` = ? WHERE `accountId` = ?"
    1 -> "UPDATE `chat_groups` SET `id` = ?,`name` = ?,`state` = ?,`version` = ?,`invitedBy` = ?,`distributionId` = ?,`distributedAt` = ?,`rotateKey` = ? WHERE `id` = ?"
    2 -> "UPDATE `group_members` SET `groupId` = ?,`accountId` = ?,`name` = ?,`pin` = ?,`admin` = ?,`pending` = ?,`joinedAt` = ?,`keySentDistribution` = ?,`deliveryKey` = ? WHERE `groupId` = ? AND `accountId` = ?"
    3 -> "UPDATE `group_receipts` SET `messageId` = ?,`accountId` = ?,`state` = ?,`updatedAt` = ? WHERE `messageId` = ? AND `accountId` = ?"
    4 -> "UPDATE `integrations` SET `id` = ?,`name` = ?,`privateKey` = ?,`secret` = ?,`url` = ?,`createdAt` = ? WHERE `id` = ?"
    5 -> "UPDATE `kv` SET `key` = ?,`value` = ? WHERE `key` = ?"
    else -> "UPDATE `signal_records` SET `kind` = ?,`recordId` = ?,`record` = ? WHERE `kind` = ? AND `recordId` = ?"
  }

  /**
   * Placeholders are numbered from 1 in the order they appear in createQuery's text; SET values
   * come first and the key values for WHERE are bound again at the end, so for contacts indices 1
   * to 7 are columns and 8 repeats accountId.
   */
  public override fun bind(statement: SQLiteStatement, entity: Any) {
    when (kind) {
      0 -> {
        // The cast also lets the following lines read ContactEntity fields; a mismatched entity
        // throws here before anything is bound.
        entity as ContactEntity
        val _tmpAccountId: String = entity.accountId
        statement.bindText(1, _tmpAccountId)
        statement.bindText(2, entity.displayName)
        val _tmpPin: String? = entity.pin
        // Nullable fields bind SQL NULL explicitly; non-null ones such as displayName and state
        // bind text directly.
        if (_tmpPin == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpPin)
        }
        statement.bindText(4, entity.state)
        val _tmpDeliveryKey: String? = entity.deliveryKey
        if (_tmpDeliveryKey == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpDeliveryKey)
        }
        val _tmpPendingIdentityBase64: String? = entity.pendingIdentityBase64
        if (_tmpPendingIdentityBase64 == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpPendingIdentityBase64)
        }
        val _tmpLastSeen: Long? = entity.lastSeen
        if (_tmpLastSeen == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpLastSeen)
        }
        statement.bindText(8, _tmpAccountId)
      }
      1 -> {
        entity as ChatGroupEntity
        val _tmpId: String = entity.id
        statement.bindText(1, _tmpId)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.state)
        statement.bindLong(4, entity.version)
        val _tmpInvitedBy: String? = entity.invitedBy
        if (_tmpInvitedBy == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpInvitedBy)
        }
        val _tmpDistributionId: String? = entity.distributionId
        if (_tmpDistributionId == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpDistributionId)
        }
        statement.bindLong(7, entity.distributedAt)
        // Booleans are stored as integers: rotateKey true binds 1 at index 8, false binds 0.
        val _tmp: Int = if (entity.rotateKey) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        statement.bindText(9, _tmpId)
      }
      2 -> {
        entity as GroupMemberEntity
        val _tmpGroupId: String = entity.groupId
        statement.bindText(1, _tmpGroupId)
        val _tmpAccountId_1: String = entity.accountId
        statement.bindText(2, _tmpAccountId_1)
        statement.bindText(3, entity.name)
        val _tmpPin: String? = entity.pin
        if (_tmpPin == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpPin)
        }
        val _tmp_1: Int = if (entity.admin) 1 else 0
        statement.bindLong(5, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.pending) 1 else 0
        statement.bindLong(6, _tmp_2.toLong())
        statement.bindLong(7, entity.joinedAt)
        val _tmpKeySentDistribution: String? = entity.keySentDistribution
        if (_tmpKeySentDistribution == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpKeySentDistribution)
        }
        val _tmpDeliveryKey: String? = entity.deliveryKey
        if (_tmpDeliveryKey == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpDeliveryKey)
        }
        // Composite key: groupId and accountId are both bound again, at 10 and 11, to match the
        // two-part WHERE.
        statement.bindText(10, _tmpGroupId)
        statement.bindText(11, _tmpAccountId_1)
      }
      3 -> {
        entity as GroupReceiptEntity
        val _tmpMessageId: String = entity.messageId
        statement.bindText(1, _tmpMessageId)
        val _tmpAccountId_2: String = entity.accountId
        statement.bindText(2, _tmpAccountId_2)
        statement.bindText(3, entity.state)
        statement.bindLong(4, entity.updatedAt)
        statement.bindText(5, _tmpMessageId)
        statement.bindText(6, _tmpAccountId_2)
      }
      4 -> {
        entity as IntegrationEntity
        val _tmpId_1: String = entity.id
        statement.bindText(1, _tmpId_1)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.privateKey)
        val _tmpSecret: String? = entity.secret
        if (_tmpSecret == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpSecret)
        }
        statement.bindText(5, entity.url)
        statement.bindLong(6, entity.createdAt)
        statement.bindText(7, _tmpId_1)
      }
      5 -> {
        entity as KvEntity
        val _tmpKey: String = entity.key
        statement.bindText(1, _tmpKey)
        statement.bindText(2, entity.value)
        statement.bindText(3, _tmpKey)
      }
      else -> {
        // Reached for any kind not 0 to 5; record is bound as a blob, and kind plus recordId fill
        // the two-part WHERE at 4 and 5.
        entity as SignalRecordEntity
        val _tmpKind: String = entity.kind
        statement.bindText(1, _tmpKind)
        val _tmpRecordId: String = entity.recordId
        statement.bindText(2, _tmpRecordId)
        statement.bindBlob(3, entity.record)
        statement.bindText(4, _tmpKind)
        statement.bindText(5, _tmpRecordId)
      }
    }
  }
}
