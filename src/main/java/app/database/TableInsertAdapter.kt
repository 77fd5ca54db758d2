/*
 * Builds and fills the INSERT statement for one of eight tables, selected by the kind given at
 * construction. createQuery supplies the SQL and bind writes an entity's fields into its
 * placeholders, so the two must use the same kind and keep the column order identical. Kinds 0 to
 * 5 cover the same tables as the update adapter, 6 writes messages, and any other value writes
 * signal_records. Only the messages insert uses INSERT OR IGNORE; the rest are plain INSERTs,
 * which fail on a conflicting key under SQLite's default conflict handling.
 */
package app.database

import androidx.sqlite.SQLiteStatement

/**
 * kind is fixed for the adapter's life; bind must receive the entity class matching that kind,
 * otherwise the as cast throws ClassCastException before any value is bound.
 */
public class TableInsertAdapter(
  public val kind: Int,
) : androidx.room.EntityInsertAdapter<Any>() {
  public override fun createQuery(): String = when (kind) {
    // contacts has seven columns and seven placeholders; accountId is its primary key, so
    // inserting an existing accountId raises a constraint error rather than replacing the row.
    0 -> "INSERT INTO `contacts` (`accountId`,`displayName`,`pin`,`state`,`deliveryKey`,`pendingIdentityBase64`,`lastSeen`) VALUES (?,?,?,?,?,?,?)"
    1 -> "INSERT INTO `chat_groups` (`id`,`name`,`state`,`version`,`invitedBy`,`distributionId`,`distributedAt`,`rotateKey`) VALUES (?,?,?,?,?,?,?,?)"
    2 -> "INSERT INTO `group_members` (`groupId`,`accountId`,`name`,`pin`,`admin`,`pending`,`joinedAt`,`keySentDistribution`,`deliveryKey`) VALUES (?,?,?,?,?,?,?,?,?)"
    3 -> "INSERT INTO `group_receipts` (`messageId`,`accountId`,`state`,`updatedAt`) VALUES (?,?,?,?)"
    4 -> "INSERT INTO `integrations` (`id`,`name`,`privateKey`,`secret`,`url`,`createdAt`) VALUES (?,?,?,?,?,?)"
    5 -> "INSERT INTO `kv` (`key`,`value`) VALUES (?,?)"
    // OR IGNORE makes a row that would break a uniqueness constraint be skipped silently instead
    // of raising, so a row colliding with an existing key leaves the stored copy unchanged; there
    // are 22 columns and 22 placeholders, matched in order by bind.
    6 -> "INSERT OR IGNORE INTO `messages` (`id`,`threadId`,`senderId`,`body`,`timestamp`,`status`,`attachmentId`,`attachmentKey`,`attachmentName`,`attachmentMime`,`attachmentSize`,`attachmentPath`,`attachmentStatus`,`attachmentDurationMs`,`latitude`,`longitude`,`replyToId`,`mentionsMe`,`forwarded`,`waveform`,`linkPreview`,`wuzz`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    else -> "INSERT INTO `signal_records` (`kind`,`recordId`,`record`) VALUES (?,?,?)"
  }

  /**
   * Indices are 1-based and follow the column list in createQuery; unlike the update adapter, no
   * key values are repeated, so the last index equals the column count, 7 for contacts and 22 for
   * messages.
   */
  public override fun bind(statement: SQLiteStatement, entity: Any) {
    when (kind) {
      0 -> {
        entity as ContactEntity
        statement.bindText(1, entity.accountId)
        statement.bindText(2, entity.displayName)
        // Nullable fields bind SQL NULL when absent; non-null fields such as accountId,
        // displayName and state are bound straight from the entity.
        val _tmpPin: String? = entity.pin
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
      }
      1 -> {
        entity as ChatGroupEntity
        statement.bindText(1, entity.id)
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
        // rotateKey is stored as an integer: true binds 1 at index 8, false binds 0.
        val _tmp: Int = if (entity.rotateKey) 1 else 0
        statement.bindLong(8, _tmp.toLong())
      }
      2 -> {
        entity as GroupMemberEntity
        statement.bindText(1, entity.groupId)
        statement.bindText(2, entity.accountId)
        statement.bindText(3, entity.name)
        val _tmpPin_1: String? = entity.pin
        if (_tmpPin_1 == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpPin_1)
        }
        // admin and pending become 1 or 0 at indices 5 and 6.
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
        val _tmpDeliveryKey_1: String? = entity.deliveryKey
        if (_tmpDeliveryKey_1 == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpDeliveryKey_1)
        }
      }
      3 -> {
        entity as GroupReceiptEntity
        statement.bindText(1, entity.messageId)
        statement.bindText(2, entity.accountId)
        statement.bindText(3, entity.state)
        statement.bindLong(4, entity.updatedAt)
      }
      4 -> {
        entity as IntegrationEntity
        // integrations binds privateKey as non-null text at 3, while secret may be NULL at 4.
        statement.bindText(1, entity.id)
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
      }
      5 -> {
        entity as KvEntity
        statement.bindText(1, entity.key)
        // kv binds only key and value, both as non-null text.
        statement.bindText(2, entity.value)
      }
      6 -> {
        // Of the 22 columns, id, threadId, senderId, body, timestamp, status and the three flags
        // are always set; the 13 nullable attachment, location, reply, waveform and preview fields
        // bind NULL when absent.
        entity as MessageEntity
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.threadId)
        statement.bindText(3, entity.senderId)
        statement.bindText(4, entity.body)
        statement.bindLong(5, entity.timestamp)
        statement.bindText(6, entity.status)
        val _tmpAttachmentId: String? = entity.attachmentId
        if (_tmpAttachmentId == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpAttachmentId)
        }
        val _tmpAttachmentKey: String? = entity.attachmentKey
        if (_tmpAttachmentKey == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpAttachmentKey)
        }
        val _tmpAttachmentName: String? = entity.attachmentName
        if (_tmpAttachmentName == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpAttachmentName)
        }
        val _tmpAttachmentMime: String? = entity.attachmentMime
        if (_tmpAttachmentMime == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpAttachmentMime)
        }
        val _tmpAttachmentSize: Long? = entity.attachmentSize
        if (_tmpAttachmentSize == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpAttachmentSize)
        }
        val _tmpAttachmentPath: String? = entity.attachmentPath
        if (_tmpAttachmentPath == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpAttachmentPath)
        }
        val _tmpAttachmentStatus: String? = entity.attachmentStatus
        if (_tmpAttachmentStatus == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpAttachmentStatus)
        }
        val _tmpAttachmentDurationMs: Long? = entity.attachmentDurationMs
        if (_tmpAttachmentDurationMs == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpAttachmentDurationMs)
        }
        // Latitude and longitude are bound as doubles at 15 and 16, each on its own, so one may be
        // NULL while the other holds a value.
        val _tmpLatitude: Double? = entity.latitude
        if (_tmpLatitude == null) {
          statement.bindNull(15)
        } else {
          statement.bindDouble(15, _tmpLatitude)
        }
        val _tmpLongitude: Double? = entity.longitude
        if (_tmpLongitude == null) {
          statement.bindNull(16)
        } else {
          statement.bindDouble(16, _tmpLongitude)
        }
        val _tmpReplyToId: String? = entity.replyToId
        if (_tmpReplyToId == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpReplyToId)
        }
        // mentionsMe, forwarded and wuzz are stored as integers 1 or 0 at indices 18, 19 and 22.
        val _tmp_3: Int = if (entity.mentionsMe) 1 else 0
        statement.bindLong(18, _tmp_3.toLong())
        val _tmp_4: Int = if (entity.forwarded) 1 else 0
        statement.bindLong(19, _tmp_4.toLong())
        val _tmpWaveform: String? = entity.waveform
        if (_tmpWaveform == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpWaveform)
        }
        val _tmpLinkPreview: String? = entity.linkPreview
        if (_tmpLinkPreview == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpLinkPreview)
        }
        val _tmp_5: Int = if (entity.wuzz) 1 else 0
        statement.bindLong(22, _tmp_5.toLong())
      }
      else -> {
        // Reached for any kind other than 0 to 6; record is written as a blob at index 3.
        entity as SignalRecordEntity
        statement.bindText(1, entity.kind)
        statement.bindText(2, entity.recordId)
        statement.bindBlob(3, entity.record)
      }
    }
  }
}

/**
 * Second name for TableInsertAdapter; both names construct the same class and take the same kind.
 */
typealias InsertAdapter = TableInsertAdapter
