/*
 * Runs one of a fixed set of operations chosen by an integer kind, using a single text argument,
 * when the object is invoked with an input. Kind 1 passes the argument to a call on an l2.j_2
 * receiver. Kind 3 filters a list of AccountRef. Kinds 0 and 2 throw. Every other kind treats the
 * input as a SQLiteConnection and runs one fixed statement with the argument bound to its first
 * placeholder. Reads return an entity, a list, a string, a count or null, and writes return Unit.
 * Each database branch prepares, binds, steps and closes its statement in a finally block, so the
 * statement never outlives the call while the caller keeps ownership of the connection and of any
 * transaction around it.
 */
package app.db.queries

import androidx.sqlite.SQLiteConnection
import app.accounts.AccountRef
import app.database.ContactEntity
import app.database.GroupEntity
import app.database.GroupMemberEntity
import app.database.GroupReceiptEntity
import app.database.IntegrationEntity
import app.database.KvEntity
import app.database.MessageEntity
import app.database.UnreadRef
import l2.a

/**
 * A function object holding one text argument and a selector. The same instance can be invoked
 * many times with different inputs and runs the same branch each time. The expected input type
 * depends on kind: l2.j_2 for kind 1, List<AccountRef> for kind 3, and SQLiteConnection for the
 * other accepted kinds. A wrong input type fails with ClassCastException at the cast, before any
 * statement is prepared.
 */
class QueryAction(val argument: String, val kind: Int) : (Any?) -> Any? {
  /**
   * The runtime type of the result depends on kind. It is Unit for writes and kind 1, and
   * ContactEntity?, GroupEntity?, IntegrationEntity? or String? for single-row reads. Multi-row
   * reads give a List, and kind 7 gives an Int. Callers must cast the result back to the type
   * their kind yields.
   */
  override fun invoke(input: Any?): Any? {
    // Write branches return this value, so every branch of the when gives an object the caller can
    // receive as Any?.
    val unit = Unit
    val arg = argument
    // Kinds 1 and 3 through 28 each have their own branch. Any other value, including negative
    // numbers and anything above 28, reaches the else branch and reads a whole message thread.
    return when (kind) {
      // Kinds 0 and 2 are rejected outright, and the message carries the kind: kind 2 throws with
      // the text "kind 2". The argument is never used on this path.
      0, 2 -> throw IllegalArgumentException("kind $kind")
      1 -> {
		    // The input is cast to l2.j_2 and handed, together with the argument, to l2.r_2.d.a.
		    // Whatever that call returns is dropped, and Unit is returned in its place.
		    val receiver = input as l2.j_2
		    l2.r_2.d.a(receiver, arg)
		    unit
      }
      3 -> {
		    // Returns a new list holding each AccountRef whose accountId differs from the
		    // argument, in the original order. The input list is only read. Every matching entry
		    // is dropped, not just the first, and an empty input gives an empty list. Example: ids
		    // [a, b, a] with argument a give [b].
		    val list = input as List<AccountRef>
		    buildList {
		      list.forEach {
		        if (it.accountId != arg) add(it)
		      }
		    }
      }
      4 -> {
		    // Loads at most one contact by accountId. If several rows match, only the first
		    // stepped row is mapped, and no row gives null.
		    val _connection = input as SQLiteConnection
        // The argument is bound as a parameter rather than joined into the SQL text. Quotes or
        // other SQL characters in an account id therefore stay part of the compared value.
        val _stmt = _connection.prepare("SELECT * FROM contacts WHERE accountId = ?")
        try {
          _stmt.bindText(1, arg)
          // These seven index values are computed once, before the first step, from the column
          // names. They are then passed to every getter below, so renaming a column in the table
          // means changing its string here as well.
          val _columnIndexOfAccountId = f4.c_2.v(_stmt, "accountId")
          val _columnIndexOfDisplayName = f4.c_2.v(_stmt, "displayName")
          val _columnIndexOfPin = f4.c_2.v(_stmt, "pin")
          val _columnIndexOfState = f4.c_2.v(_stmt, "state")
          val _columnIndexOfDeliveryKey = f4.c_2.v(_stmt, "deliveryKey")
          val _columnIndexOfPendingIdentityBase64 = f4.c_2.v(_stmt, "pendingIdentityBase64")
          val _columnIndexOfLastSeen = f4.c_2.v(_stmt, "lastSeen")
          val _result: ContactEntity?
          if (_stmt.step()) {
            // accountId, displayName and state are read with no null check. The other four columns
            // go through isNull first, so a SQL NULL becomes a Kotlin null instead of a converted
            // value.
            val _tmpAccountId: String
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
            val _tmpDisplayName: String
            _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
            val _tmpPin: String?
            if (_stmt.isNull(_columnIndexOfPin)) {
              _tmpPin = null
            } else {
              _tmpPin = _stmt.getText(_columnIndexOfPin)
            }
            val _tmpState: String
            _tmpState = _stmt.getText(_columnIndexOfState)
            val _tmpDeliveryKey: String?
            if (_stmt.isNull(_columnIndexOfDeliveryKey)) {
              _tmpDeliveryKey = null
            } else {
              _tmpDeliveryKey = _stmt.getText(_columnIndexOfDeliveryKey)
            }
            val _tmpPendingIdentityBase64: String?
            if (_stmt.isNull(_columnIndexOfPendingIdentityBase64)) {
              _tmpPendingIdentityBase64 = null
            } else {
              _tmpPendingIdentityBase64 = _stmt.getText(_columnIndexOfPendingIdentityBase64)
            }
            // The isNull test matters for this column: SQLite returns 0 when an integer is read
            // from a NULL column. Without the test, a contact with no lastSeen would look like one
            // last seen at time 0.
            val _tmpLastSeen: Long?
            if (_stmt.isNull(_columnIndexOfLastSeen)) {
              _tmpLastSeen = null
            } else {
              _tmpLastSeen = _stmt.getLong(_columnIndexOfLastSeen)
            }
            // The arguments are positional, so their order must match ContactEntity's parameter
            // order. Swapping two of the String values would still compile and would put the data
            // in the wrong fields.
            _result = ContactEntity(_tmpAccountId,_tmpDisplayName,_tmpPin,_tmpState,_tmpDeliveryKey,_tmpPendingIdentityBase64,_tmpLastSeen)
          } else {
            _result = null
          }
          _result
        } finally {
          _stmt.close()
        }
      }
      5 -> {
		    // Deletes each contact row with this accountId. An unknown id deletes nothing and
		    // still returns Unit, because the number of removed rows is never read.
		    val _connection = input as SQLiteConnection
        val _stmt = _connection.prepare("DELETE FROM contacts WHERE accountId = ?")
        try {
          var _argIndex = 1
          _stmt.bindText(_argIndex, arg)
          // A single step runs the DELETE to completion, since it yields no rows to iterate.
          _stmt.step()
        } finally {
          _stmt.close()
        }
		    unit
      }
      6 -> {
		    // Same query, binding and column mapping as kind 4, giving the first matching contact
		    // or null.
		    val _connection = input as SQLiteConnection
        val _stmt = _connection.prepare("SELECT * FROM contacts WHERE accountId = ?")
        try {
          var _argIndex = 1
          _stmt.bindText(_argIndex, arg)
          val _columnIndexOfAccountId = f4.c_2.v(_stmt, "accountId")
          val _columnIndexOfDisplayName = f4.c_2.v(_stmt, "displayName")
          val _columnIndexOfPin = f4.c_2.v(_stmt, "pin")
          val _columnIndexOfState = f4.c_2.v(_stmt, "state")
          val _columnIndexOfDeliveryKey = f4.c_2.v(_stmt, "deliveryKey")
          val _columnIndexOfPendingIdentityBase64 = f4.c_2.v(_stmt, "pendingIdentityBase64")
          val _columnIndexOfLastSeen = f4.c_2.v(_stmt, "lastSeen")
          val _result: ContactEntity?
          if (_stmt.step()) {
            val _tmpAccountId: String
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
            val _tmpDisplayName: String
            _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
            val _tmpPin: String?
            if (_stmt.isNull(_columnIndexOfPin)) {
              _tmpPin = null
            } else {
              _tmpPin = _stmt.getText(_columnIndexOfPin)
            }
            val _tmpState: String
            _tmpState = _stmt.getText(_columnIndexOfState)
            val _tmpDeliveryKey: String?
            if (_stmt.isNull(_columnIndexOfDeliveryKey)) {
              _tmpDeliveryKey = null
            } else {
              _tmpDeliveryKey = _stmt.getText(_columnIndexOfDeliveryKey)
            }
            val _tmpPendingIdentityBase64: String?
            if (_stmt.isNull(_columnIndexOfPendingIdentityBase64)) {
              _tmpPendingIdentityBase64 = null
            } else {
              _tmpPendingIdentityBase64 = _stmt.getText(_columnIndexOfPendingIdentityBase64)
            }
            val _tmpLastSeen: Long?
            if (_stmt.isNull(_columnIndexOfLastSeen)) {
              _tmpLastSeen = null
            } else {
              _tmpLastSeen = _stmt.getLong(_columnIndexOfLastSeen)
            }
            _result = ContactEntity(_tmpAccountId,_tmpDisplayName,_tmpPin,_tmpState,_tmpDeliveryKey,_tmpPendingIdentityBase64,_tmpLastSeen)
          } else {
            _result = null
          }
          _result
        } finally {
          _stmt.close()
        }
      }
      7 -> {
		    val _connection = input as SQLiteConnection
        // COUNT(*) always produces one row, so an account that belongs to no groups gets 0 through
        // the normal path. The else branch below is reached only if step reports no row at all.
        val _stmt = _connection.prepare("SELECT COUNT(*) FROM group_members WHERE accountId = ?")
        try {
          var _argIndex = 1
          _stmt.bindText(_argIndex, arg)
          val _result: Int
          if (_stmt.step()) {
            val _tmp: Int
            // The count arrives as a Long and is narrowed with toInt, which keeps only its low 32
            // bits.
            _tmp = _stmt.getLong(0).toInt()
            _result = _tmp
          } else {
            _result = 0
          }
          _result
        } finally {
          _stmt.close()
        }
      }
      8 -> {
		    val _connection = input as SQLiteConnection
        // Removes every member row of one group but leaves the chat_groups row in place. Kind 9
        // removes that row, and nothing in this class runs the two together, so a caller that
        // wants both must invoke both kinds.
        val _stmt = _connection.prepare("DELETE FROM group_members WHERE groupId = ?")
        try {
          var _argIndex = 1
          _stmt.bindText(_argIndex, arg)
          _stmt.step()
        } finally {
          _stmt.close()
        }
		    unit
      }
      9 -> {
		    val _connection = input as SQLiteConnection
        // This statement touches only chat_groups: it deletes the group row with this id and no
        // other table.
        val _stmt = _connection.prepare("DELETE FROM chat_groups WHERE id = ?")
        try {
          var _argIndex = 1
          _stmt.bindText(_argIndex, arg)
          _stmt.step()
        } finally {
          _stmt.close()
        }
		    unit
      }
      10 -> {
		    val _connection = input as SQLiteConnection
        // Admins come first (admin DESC), then members with an earlier joinedAt, and accountId
        // breaks any remaining tie so the order is stable. Example: admin A joined at 200, and
        // non-admins C and B both joined at 100; the result is A, B, C.
        val _stmt = _connection.prepare("SELECT * FROM group_members WHERE groupId = ? ORDER BY admin DESC, joinedAt, accountId")
        try {
          var _argIndex = 1
          _stmt.bindText(_argIndex, arg)
          val _columnIndexOfGroupId = f4.c_2.v(_stmt, "groupId")
          val _columnIndexOfAccountId = f4.c_2.v(_stmt, "accountId")
          val _columnIndexOfName = f4.c_2.v(_stmt, "name")
          val _columnIndexOfPin = f4.c_2.v(_stmt, "pin")
          val _columnIndexOfAdmin = f4.c_2.v(_stmt, "admin")
          val _columnIndexOfPending = f4.c_2.v(_stmt, "pending")
          val _columnIndexOfJoinedAt = f4.c_2.v(_stmt, "joinedAt")
          val _columnIndexOfKeySentDistribution = f4.c_2.v(_stmt, "keySentDistribution")
          val _columnIndexOfDeliveryKey = f4.c_2.v(_stmt, "deliveryKey")
          // The list starts empty and gains one entry per stepped row. A group with no members, or
          // an unknown groupId, therefore yields an empty list rather than null.
          val _result: MutableList<GroupMemberEntity> = mutableListOf()
          while (_stmt.step()) {
            val _item: GroupMemberEntity
            val _tmpGroupId: String
            _tmpGroupId = _stmt.getText(_columnIndexOfGroupId)
            val _tmpAccountId: String
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
            val _tmpName: String
            _tmpName = _stmt.getText(_columnIndexOfName)
            val _tmpPin: String?
            if (_stmt.isNull(_columnIndexOfPin)) {
              _tmpPin = null
            } else {
              _tmpPin = _stmt.getText(_columnIndexOfPin)
            }
            val _tmpAdmin: Boolean
            val _tmp: Int
            // admin and pending are stored as integers, and any non-zero value maps to true: 1
            // gives true and 0 gives false. Each value is narrowed with toInt before the test, so
            // only its low 32 bits decide.
            _tmp = _stmt.getLong(_columnIndexOfAdmin).toInt()
            _tmpAdmin = _tmp != 0
            val _tmpPending: Boolean
            val _tmp_1: Int
            _tmp_1 = _stmt.getLong(_columnIndexOfPending).toInt()
            _tmpPending = _tmp_1 != 0
            val _tmpJoinedAt: Long
            _tmpJoinedAt = _stmt.getLong(_columnIndexOfJoinedAt)
            val _tmpKeySentDistribution: String?
            if (_stmt.isNull(_columnIndexOfKeySentDistribution)) {
              _tmpKeySentDistribution = null
            } else {
              _tmpKeySentDistribution = _stmt.getText(_columnIndexOfKeySentDistribution)
            }
            val _tmpDeliveryKey: String?
            if (_stmt.isNull(_columnIndexOfDeliveryKey)) {
              _tmpDeliveryKey = null
            } else {
              _tmpDeliveryKey = _stmt.getText(_columnIndexOfDeliveryKey)
            }
            // The nine values go to GroupMemberEntity in its constructor order, which must match
            // the order of the reads above.
            _item = GroupMemberEntity(_tmpGroupId,_tmpAccountId,_tmpName,_tmpPin,_tmpAdmin,_tmpPending,_tmpJoinedAt,_tmpKeySentDistribution,_tmpDeliveryKey)
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      }
      11 -> {
		    val _connection = input as SQLiteConnection
        // Loads one group by id. A missing id gives null, and only the first row is mapped if the
        // query returns more than one.
        val _stmt = _connection.prepare("SELECT * FROM chat_groups WHERE id = ?")
        try {
          var _argIndex = 1
          _stmt.bindText(_argIndex, arg)
          val _columnIndexOfId = f4.c_2.v(_stmt, "id")
          val _columnIndexOfName = f4.c_2.v(_stmt, "name")
          val _columnIndexOfState = f4.c_2.v(_stmt, "state")
          val _columnIndexOfVersion = f4.c_2.v(_stmt, "version")
          val _columnIndexOfInvitedBy = f4.c_2.v(_stmt, "invitedBy")
          val _columnIndexOfDistributionId = f4.c_2.v(_stmt, "distributionId")
          val _columnIndexOfDistributedAt = f4.c_2.v(_stmt, "distributedAt")
          val _columnIndexOfRotateKey = f4.c_2.v(_stmt, "rotateKey")
          val _result: GroupEntity?
          if (_stmt.step()) {
            val _tmpId: String
            _tmpId = _stmt.getText(_columnIndexOfId)
            val _tmpName: String
            _tmpName = _stmt.getText(_columnIndexOfName)
            val _tmpState: String
            _tmpState = _stmt.getText(_columnIndexOfState)
            val _tmpVersion: Long
            // version and distributedAt are read directly as Long. invitedBy and distributionId
            // are the only columns here that can become null.
            _tmpVersion = _stmt.getLong(_columnIndexOfVersion)
            val _tmpInvitedBy: String?
            if (_stmt.isNull(_columnIndexOfInvitedBy)) {
              _tmpInvitedBy = null
            } else {
              _tmpInvitedBy = _stmt.getText(_columnIndexOfInvitedBy)
            }
            val _tmpDistributionId: String?
            if (_stmt.isNull(_columnIndexOfDistributionId)) {
              _tmpDistributionId = null
            } else {
              _tmpDistributionId = _stmt.getText(_columnIndexOfDistributionId)
            }
            val _tmpDistributedAt: Long
            _tmpDistributedAt = _stmt.getLong(_columnIndexOfDistributedAt)
            val _tmpRotateKey: Boolean
            val _tmp: Int
            // rotateKey is stored as an integer and becomes true for any non-zero value after
            // narrowing to Int.
            _tmp = _stmt.getLong(_columnIndexOfRotateKey).toInt()
            _tmpRotateKey = _tmp != 0
            _result = GroupEntity(_tmpId,_tmpName,_tmpState,_tmpVersion,_tmpInvitedBy,_tmpDistributionId,_tmpDistributedAt,_tmpRotateKey)
          } else {
            _result = null
          }
          _result
        } finally {
          _stmt.close()
        }
      }
      12 -> {
		    val _connection = input as SQLiteConnection
        // Returns every receipt recorded for one message. The SQL sets no ORDER BY, so the order
        // of the list is whatever SQLite produces, and callers should not depend on it.
        val _stmt = _connection.prepare("SELECT * FROM group_receipts WHERE messageId = ?")
        try {
          var _argIndex = 1
          _stmt.bindText(_argIndex, arg)
          val _columnIndexOfMessageId = f4.c_2.v(_stmt, "messageId")
          val _columnIndexOfAccountId = f4.c_2.v(_stmt, "accountId")
          val _columnIndexOfState = f4.c_2.v(_stmt, "state")
          val _columnIndexOfUpdatedAt = f4.c_2.v(_stmt, "updatedAt")
          val _result: MutableList<GroupReceiptEntity> = mutableListOf()
          while (_stmt.step()) {
            val _item: GroupReceiptEntity
            val _tmpMessageId: String
            _tmpMessageId = _stmt.getText(_columnIndexOfMessageId)
            val _tmpAccountId: String
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
            val _tmpState: String
            _tmpState = _stmt.getText(_columnIndexOfState)
            val _tmpUpdatedAt: Long
            _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
            _item = GroupReceiptEntity(_tmpMessageId,_tmpAccountId,_tmpState,_tmpUpdatedAt)
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      }
      13 -> {
		    val _connection = input as SQLiteConnection
        // Deletes each receipt for one message. Receipts of other messages, and the message row
        // itself, are left unchanged.
        val _stmt = _connection.prepare("DELETE FROM group_receipts WHERE messageId = ?")
        try {
          var _argIndex = 1
          _stmt.bindText(_argIndex, arg)
          _stmt.step()
        } finally {
          _stmt.close()
        }
		    unit
      }
      14 -> {
		    val _connection = input as SQLiteConnection
        // Clears the receipts of every message in a thread by using a subquery on messages. This
        // has to run while the thread's messages still exist: once they are deleted, the subquery
        // matches no ids and these receipts stay in the table.
        val _stmt = _connection.prepare("DELETE FROM group_receipts WHERE messageId IN (SELECT id FROM messages WHERE threadId = ?)")
        try {
          var _argIndex = 1
          _stmt.bindText(_argIndex, arg)
          _stmt.step()
        } finally {
          _stmt.close()
        }
		    unit
      }
      15 -> {
		    val _connection = input as SQLiteConnection
        // Sets keySentDistribution to NULL for every member of one group and leaves the other
        // member fields unchanged. Kind 18 does the same by account, across all of that account's
        // groups.
        val _stmt = _connection.prepare("UPDATE group_members SET keySentDistribution = NULL WHERE groupId = ?")
        try {
          var _argIndex = 1
          _stmt.bindText(_argIndex, arg)
          _stmt.step()
        } finally {
          _stmt.close()
        }
		    unit
      }
      16 -> {
		    val _connection = input as SQLiteConnection
        // Same query, ordering and mapping as kind 10: admins first, then by joinedAt, then by
        // accountId. An unknown groupId gives an empty list.
        val _stmt = _connection.prepare("SELECT * FROM group_members WHERE groupId = ? ORDER BY admin DESC, joinedAt, accountId")
        try {
          var _argIndex = 1
          _stmt.bindText(_argIndex, arg)
          val _columnIndexOfGroupId = f4.c_2.v(_stmt, "groupId")
          val _columnIndexOfAccountId = f4.c_2.v(_stmt, "accountId")
          val _columnIndexOfName = f4.c_2.v(_stmt, "name")
          val _columnIndexOfPin = f4.c_2.v(_stmt, "pin")
          val _columnIndexOfAdmin = f4.c_2.v(_stmt, "admin")
          val _columnIndexOfPending = f4.c_2.v(_stmt, "pending")
          val _columnIndexOfJoinedAt = f4.c_2.v(_stmt, "joinedAt")
          val _columnIndexOfKeySentDistribution = f4.c_2.v(_stmt, "keySentDistribution")
          val _columnIndexOfDeliveryKey = f4.c_2.v(_stmt, "deliveryKey")
          val _result: MutableList<GroupMemberEntity> = mutableListOf()
          while (_stmt.step()) {
            val _item: GroupMemberEntity
            val _tmpGroupId: String
            _tmpGroupId = _stmt.getText(_columnIndexOfGroupId)
            val _tmpAccountId: String
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
            val _tmpName: String
            _tmpName = _stmt.getText(_columnIndexOfName)
            val _tmpPin: String?
            if (_stmt.isNull(_columnIndexOfPin)) {
              _tmpPin = null
            } else {
              _tmpPin = _stmt.getText(_columnIndexOfPin)
            }
            val _tmpAdmin: Boolean
            val _tmp: Int
            _tmp = _stmt.getLong(_columnIndexOfAdmin).toInt()
            _tmpAdmin = _tmp != 0
            val _tmpPending: Boolean
            val _tmp_1: Int
            _tmp_1 = _stmt.getLong(_columnIndexOfPending).toInt()
            _tmpPending = _tmp_1 != 0
            val _tmpJoinedAt: Long
            _tmpJoinedAt = _stmt.getLong(_columnIndexOfJoinedAt)
            val _tmpKeySentDistribution: String?
            if (_stmt.isNull(_columnIndexOfKeySentDistribution)) {
              _tmpKeySentDistribution = null
            } else {
              _tmpKeySentDistribution = _stmt.getText(_columnIndexOfKeySentDistribution)
            }
            val _tmpDeliveryKey: String?
            if (_stmt.isNull(_columnIndexOfDeliveryKey)) {
              _tmpDeliveryKey = null
            } else {
              _tmpDeliveryKey = _stmt.getText(_columnIndexOfDeliveryKey)
            }
            _item = GroupMemberEntity(_tmpGroupId,_tmpAccountId,_tmpName,_tmpPin,_tmpAdmin,_tmpPending,_tmpJoinedAt,_tmpKeySentDistribution,_tmpDeliveryKey)
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      }
      17 -> {
		    val _connection = input as SQLiteConnection
        // Returns a non-null deliveryKey stored for this account in any group, or null when there
        // is none. The query has no ORDER BY, so if several groups hold different keys for the
        // account, the SQL does not fix which one is returned.
        val _stmt = _connection.prepare("SELECT deliveryKey FROM group_members WHERE accountId = ? AND deliveryKey IS NOT NULL LIMIT 1")
        try {
          var _argIndex = 1
          _stmt.bindText(_argIndex, arg)
          val _result: String?
          if (_stmt.step()) {
            val _tmp: String?
            if (_stmt.isNull(0)) {
              _tmp = null
            } else {
              _tmp = _stmt.getText(0)
            }
            _result = _tmp
          } else {
            _result = null
          }
          _result
        } finally {
          _stmt.close()
        }
      }
      18 -> {
		    val _connection = input as SQLiteConnection
        // Clears keySentDistribution on every group_members row of this account, whatever its
        // groupId. Kind 15 limits the same update to a single group.
        val _stmt = _connection.prepare("UPDATE group_members SET keySentDistribution = NULL WHERE accountId = ?")
        try {
          var _argIndex = 1
          _stmt.bindText(_argIndex, arg)
          _stmt.step()
        } finally {
          _stmt.close()
        }
		    unit
      }
      19 -> {
		    val _connection = input as SQLiteConnection
        // Same query and mapping as kind 11, giving the group with this id or null.
        val _stmt = _connection.prepare("SELECT * FROM chat_groups WHERE id = ?")
        try {
          var _argIndex = 1
          _stmt.bindText(_argIndex, arg)
          val _columnIndexOfId = f4.c_2.v(_stmt, "id")
          val _columnIndexOfName = f4.c_2.v(_stmt, "name")
          val _columnIndexOfState = f4.c_2.v(_stmt, "state")
          val _columnIndexOfVersion = f4.c_2.v(_stmt, "version")
          val _columnIndexOfInvitedBy = f4.c_2.v(_stmt, "invitedBy")
          val _columnIndexOfDistributionId = f4.c_2.v(_stmt, "distributionId")
          val _columnIndexOfDistributedAt = f4.c_2.v(_stmt, "distributedAt")
          val _columnIndexOfRotateKey = f4.c_2.v(_stmt, "rotateKey")
          val _result: GroupEntity?
          if (_stmt.step()) {
            val _tmpId: String
            _tmpId = _stmt.getText(_columnIndexOfId)
            val _tmpName: String
            _tmpName = _stmt.getText(_columnIndexOfName)
            val _tmpState: String
            _tmpState = _stmt.getText(_columnIndexOfState)
            val _tmpVersion: Long
            _tmpVersion = _stmt.getLong(_columnIndexOfVersion)
            val _tmpInvitedBy: String?
            if (_stmt.isNull(_columnIndexOfInvitedBy)) {
              _tmpInvitedBy = null
            } else {
              _tmpInvitedBy = _stmt.getText(_columnIndexOfInvitedBy)
            }
            val _tmpDistributionId: String?
            if (_stmt.isNull(_columnIndexOfDistributionId)) {
              _tmpDistributionId = null
            } else {
              _tmpDistributionId = _stmt.getText(_columnIndexOfDistributionId)
            }
            val _tmpDistributedAt: Long
            _tmpDistributedAt = _stmt.getLong(_columnIndexOfDistributedAt)
            val _tmpRotateKey: Boolean
            val _tmp: Int
            _tmp = _stmt.getLong(_columnIndexOfRotateKey).toInt()
            _tmpRotateKey = _tmp != 0
            _result = GroupEntity(_tmpId,_tmpName,_tmpState,_tmpVersion,_tmpInvitedBy,_tmpDistributionId,_tmpDistributedAt,_tmpRotateKey)
          } else {
            _result = null
          }
          _result
        } finally {
          _stmt.close()
        }
      }
      20 -> {
		    val _connection = input as SQLiteConnection
        // Deletes the integration with this id. A missing id is a no-op that still returns Unit.
        val _stmt = _connection.prepare("DELETE FROM integrations WHERE id = ?")
        try {
          var _argIndex = 1
          _stmt.bindText(_argIndex, arg)
          _stmt.step()
        } finally {
          _stmt.close()
        }
		    unit
      }
      21 -> {
		    val _connection = input as SQLiteConnection
        // Loads one integration by id. name, privateKey and url are read without a null check, and
        // secret is the only nullable column here.
        val _stmt = _connection.prepare("SELECT * FROM integrations WHERE id = ?")
        try {
          var _argIndex = 1
          _stmt.bindText(_argIndex, arg)
          val _columnIndexOfId = f4.c_2.v(_stmt, "id")
          val _columnIndexOfName = f4.c_2.v(_stmt, "name")
          val _columnIndexOfPrivateKey = f4.c_2.v(_stmt, "privateKey")
          val _columnIndexOfSecret = f4.c_2.v(_stmt, "secret")
          val _columnIndexOfUrl = f4.c_2.v(_stmt, "url")
          val _columnIndexOfCreatedAt = f4.c_2.v(_stmt, "createdAt")
          val _result: IntegrationEntity?
          if (_stmt.step()) {
            val _tmpId: String
            _tmpId = _stmt.getText(_columnIndexOfId)
            val _tmpName: String
            _tmpName = _stmt.getText(_columnIndexOfName)
            val _tmpPrivateKey: String
            _tmpPrivateKey = _stmt.getText(_columnIndexOfPrivateKey)
            val _tmpSecret: String?
            if (_stmt.isNull(_columnIndexOfSecret)) {
              _tmpSecret = null
            } else {
              _tmpSecret = _stmt.getText(_columnIndexOfSecret)
            }
            val _tmpUrl: String
            _tmpUrl = _stmt.getText(_columnIndexOfUrl)
            val _tmpCreatedAt: Long
            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
            _result = IntegrationEntity(_tmpId,_tmpName,_tmpPrivateKey,_tmpSecret,_tmpUrl,_tmpCreatedAt)
          } else {
            _result = null
          }
          _result
        } finally {
          _stmt.close()
        }
      }
      22 -> {
		    val _connection = input as SQLiteConnection
        // Same query and mapping as kind 21, giving the integration with this id or null.
        val _stmt = _connection.prepare("SELECT * FROM integrations WHERE id = ?")
        try {
          var _argIndex = 1
          _stmt.bindText(_argIndex, arg)
          val _columnIndexOfId = f4.c_2.v(_stmt, "id")
          val _columnIndexOfName = f4.c_2.v(_stmt, "name")
          val _columnIndexOfPrivateKey = f4.c_2.v(_stmt, "privateKey")
          val _columnIndexOfSecret = f4.c_2.v(_stmt, "secret")
          val _columnIndexOfUrl = f4.c_2.v(_stmt, "url")
          val _columnIndexOfCreatedAt = f4.c_2.v(_stmt, "createdAt")
          val _result: IntegrationEntity?
          if (_stmt.step()) {
            val _tmpId: String
            _tmpId = _stmt.getText(_columnIndexOfId)
            val _tmpName: String
            _tmpName = _stmt.getText(_columnIndexOfName)
            val _tmpPrivateKey: String
            _tmpPrivateKey = _stmt.getText(_columnIndexOfPrivateKey)
            val _tmpSecret: String?
            if (_stmt.isNull(_columnIndexOfSecret)) {
              _tmpSecret = null
            } else {
              _tmpSecret = _stmt.getText(_columnIndexOfSecret)
            }
            val _tmpUrl: String
            _tmpUrl = _stmt.getText(_columnIndexOfUrl)
            val _tmpCreatedAt: Long
            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
            _result = IntegrationEntity(_tmpId,_tmpName,_tmpPrivateKey,_tmpSecret,_tmpUrl,_tmpCreatedAt)
          } else {
            _result = null
          }
          _result
        } finally {
          _stmt.close()
        }
      }
      23 -> {
		    val _connection = input as SQLiteConnection
        // Matches keys by prefix, because the argument is joined to '%' inside the SQL. Example:
        // argument "user." matches "user.name" as well as "user." itself. The argument is not
        // escaped, so a '%' or '_' inside it also acts as a LIKE wildcard. SQLite's LIKE ignores
        // ASCII case by default.
        val _stmt = _connection.prepare("SELECT * FROM kv WHERE `key` LIKE ? || '%'")
        try {
          var _argIndex = 1
          _stmt.bindText(_argIndex, arg)
          val _columnIndexOfKey = f4.c_2.v(_stmt, "key")
          val _columnIndexOfValue = f4.c_2.v(_stmt, "value")
          val _result: MutableList<KvEntity> = mutableListOf()
          // Every matching pair is collected, in no order set by the SQL. No match gives an empty
          // list.
          while (_stmt.step()) {
            val _item: KvEntity
            val _tmpKey: String
            _tmpKey = _stmt.getText(_columnIndexOfKey)
            val _tmpValue: String
            _tmpValue = _stmt.getText(_columnIndexOfValue)
            _item = KvEntity(_tmpKey,_tmpValue)
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      }
      24 -> {
		    val _connection = input as SQLiteConnection
        // Reads one value by its exact key. A missing key and a stored NULL both give null, so the
        // result cannot tell the two cases apart.
        val _stmt = _connection.prepare("SELECT value FROM kv WHERE `key` = ?")
        try {
          var _argIndex = 1
          _stmt.bindText(_argIndex, arg)
          val _result: String?
          if (_stmt.step()) {
            val _tmp: String?
            if (_stmt.isNull(0)) {
              _tmp = null
            } else {
              _tmp = _stmt.getText(0)
            }
            _result = _tmp
          } else {
            _result = null
          }
          _result
        } finally {
          _stmt.close()
        }
      }
      25 -> {
		    val _connection = input as SQLiteConnection
        // Removes the entry with exactly this key; unlike kind 23, no prefix matching applies.
        val _stmt = _connection.prepare("DELETE FROM kv WHERE `key` = ?")
        try {
          var _argIndex = 1
          _stmt.bindText(_argIndex, arg)
          _stmt.step()
        } finally {
          _stmt.close()
        }
		    unit
      }
      26 -> {
		    val _connection = input as SQLiteConnection
        // Returns the newest messages of a thread, newest first. When two messages share a
        // timestamp, the higher id comes first.
        val _stmt = _connection.prepare("SELECT * FROM messages WHERE threadId = ? ORDER BY timestamp DESC, id DESC LIMIT ?")
        try {
          var _argIndex = 1
          _stmt.bindText(_argIndex, arg)
          _argIndex = 2
          // The LIMIT placeholder is always bound to 30. Example: a thread of 45 messages gives
          // the 30 with the largest timestamps, and a thread of 10 gives all 10.
          _stmt.bindLong(_argIndex, 30L)
          val _columnIndexOfId = f4.c_2.v(_stmt, "id")
          val _columnIndexOfThreadId = f4.c_2.v(_stmt, "threadId")
          val _columnIndexOfSenderId = f4.c_2.v(_stmt, "senderId")
          val _columnIndexOfBody = f4.c_2.v(_stmt, "body")
          val _columnIndexOfTimestamp = f4.c_2.v(_stmt, "timestamp")
          val _columnIndexOfStatus = f4.c_2.v(_stmt, "status")
          // The eight attachment columns below are each nullable and each checked on its own, so a
          // row can carry some attachment fields and not others.
          val _columnIndexOfAttachmentId = f4.c_2.v(_stmt, "attachmentId")
          val _columnIndexOfAttachmentKey = f4.c_2.v(_stmt, "attachmentKey")
          val _columnIndexOfAttachmentName = f4.c_2.v(_stmt, "attachmentName")
          val _columnIndexOfAttachmentMime = f4.c_2.v(_stmt, "attachmentMime")
          val _columnIndexOfAttachmentSize = f4.c_2.v(_stmt, "attachmentSize")
          val _columnIndexOfAttachmentPath = f4.c_2.v(_stmt, "attachmentPath")
          val _columnIndexOfAttachmentStatus = f4.c_2.v(_stmt, "attachmentStatus")
          val _columnIndexOfAttachmentDurationMs = f4.c_2.v(_stmt, "attachmentDurationMs")
          val _columnIndexOfLatitude = f4.c_2.v(_stmt, "latitude")
          val _columnIndexOfLongitude = f4.c_2.v(_stmt, "longitude")
          val _columnIndexOfReplyToId = f4.c_2.v(_stmt, "replyToId")
          val _columnIndexOfMentionsMe = f4.c_2.v(_stmt, "mentionsMe")
          val _columnIndexOfForwarded = f4.c_2.v(_stmt, "forwarded")
          val _columnIndexOfWaveform = f4.c_2.v(_stmt, "waveform")
          val _columnIndexOfLinkPreview = f4.c_2.v(_stmt, "linkPreview")
          val _columnIndexOfWuzz = f4.c_2.v(_stmt, "wuzz")
          val _result: MutableList<MessageEntity> = mutableListOf()
          while (_stmt.step()) {
            val _item: MessageEntity
            val _tmpId: String
            _tmpId = _stmt.getText(_columnIndexOfId)
            val _tmpThreadId: String
            _tmpThreadId = _stmt.getText(_columnIndexOfThreadId)
            val _tmpSenderId: String
            _tmpSenderId = _stmt.getText(_columnIndexOfSenderId)
            val _tmpBody: String
            _tmpBody = _stmt.getText(_columnIndexOfBody)
            val _tmpTimestamp: Long
            _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
            val _tmpStatus: String
            _tmpStatus = _stmt.getText(_columnIndexOfStatus)
            val _tmpAttachmentId: String?
            if (_stmt.isNull(_columnIndexOfAttachmentId)) {
              _tmpAttachmentId = null
            } else {
              _tmpAttachmentId = _stmt.getText(_columnIndexOfAttachmentId)
            }
            val _tmpAttachmentKey: String?
            if (_stmt.isNull(_columnIndexOfAttachmentKey)) {
              _tmpAttachmentKey = null
            } else {
              _tmpAttachmentKey = _stmt.getText(_columnIndexOfAttachmentKey)
            }
            val _tmpAttachmentName: String?
            if (_stmt.isNull(_columnIndexOfAttachmentName)) {
              _tmpAttachmentName = null
            } else {
              _tmpAttachmentName = _stmt.getText(_columnIndexOfAttachmentName)
            }
            val _tmpAttachmentMime: String?
            if (_stmt.isNull(_columnIndexOfAttachmentMime)) {
              _tmpAttachmentMime = null
            } else {
              _tmpAttachmentMime = _stmt.getText(_columnIndexOfAttachmentMime)
            }
            val _tmpAttachmentSize: Long?
            if (_stmt.isNull(_columnIndexOfAttachmentSize)) {
              _tmpAttachmentSize = null
            } else {
              _tmpAttachmentSize = _stmt.getLong(_columnIndexOfAttachmentSize)
            }
            val _tmpAttachmentPath: String?
            if (_stmt.isNull(_columnIndexOfAttachmentPath)) {
              _tmpAttachmentPath = null
            } else {
              _tmpAttachmentPath = _stmt.getText(_columnIndexOfAttachmentPath)
            }
            val _tmpAttachmentStatus: String?
            if (_stmt.isNull(_columnIndexOfAttachmentStatus)) {
              _tmpAttachmentStatus = null
            } else {
              _tmpAttachmentStatus = _stmt.getText(_columnIndexOfAttachmentStatus)
            }
            val _tmpAttachmentDurationMs: Long?
            if (_stmt.isNull(_columnIndexOfAttachmentDurationMs)) {
              _tmpAttachmentDurationMs = null
            } else {
              _tmpAttachmentDurationMs = _stmt.getLong(_columnIndexOfAttachmentDurationMs)
            }
            // Latitude and longitude are read as Double with separate null checks, so either one
            // can be null independently of the other.
            val _tmpLatitude: Double?
            if (_stmt.isNull(_columnIndexOfLatitude)) {
              _tmpLatitude = null
            } else {
              _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
            }
            val _tmpLongitude: Double?
            if (_stmt.isNull(_columnIndexOfLongitude)) {
              _tmpLongitude = null
            } else {
              _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
            }
            val _tmpReplyToId: String?
            if (_stmt.isNull(_columnIndexOfReplyToId)) {
              _tmpReplyToId = null
            } else {
              _tmpReplyToId = _stmt.getText(_columnIndexOfReplyToId)
            }
            val _tmpMentionsMe: Boolean
            val _tmp: Int
            // mentionsMe, forwarded and wuzz are stored as integers and become true for any
            // non-zero value after narrowing to Int.
            _tmp = _stmt.getLong(_columnIndexOfMentionsMe).toInt()
            _tmpMentionsMe = _tmp != 0
            val _tmpForwarded: Boolean
            val _tmp_1: Int
            _tmp_1 = _stmt.getLong(_columnIndexOfForwarded).toInt()
            _tmpForwarded = _tmp_1 != 0
            val _tmpWaveform: String?
            if (_stmt.isNull(_columnIndexOfWaveform)) {
              _tmpWaveform = null
            } else {
              _tmpWaveform = _stmt.getText(_columnIndexOfWaveform)
            }
            val _tmpLinkPreview: String?
            if (_stmt.isNull(_columnIndexOfLinkPreview)) {
              _tmpLinkPreview = null
            } else {
              _tmpLinkPreview = _stmt.getText(_columnIndexOfLinkPreview)
            }
            val _tmpWuzz: Boolean
            val _tmp_2: Int
            _tmp_2 = _stmt.getLong(_columnIndexOfWuzz).toInt()
            _tmpWuzz = _tmp_2 != 0
            // The 22 values go to MessageEntity in positional order. Adding a column means adding
            // its index lookup, its read and its argument at the matching position.
            _item = MessageEntity(_tmpId,_tmpThreadId,_tmpSenderId,_tmpBody,_tmpTimestamp,_tmpStatus,_tmpAttachmentId,_tmpAttachmentKey,_tmpAttachmentName,_tmpAttachmentMime,_tmpAttachmentSize,_tmpAttachmentPath,_tmpAttachmentStatus,_tmpAttachmentDurationMs,_tmpLatitude,_tmpLongitude,_tmpReplyToId,_tmpMentionsMe,_tmpForwarded,_tmpWaveform,_tmpLinkPreview,_tmpWuzz)
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      }
      27 -> {
		    val _connection = input as SQLiteConnection
        // Lists the ids of the thread's messages whose status equals the literal 'RECEIVED'. The
        // SQL sets no order, and a thread with no such messages gives an empty list.
        val _stmt = _connection.prepare("SELECT id FROM messages WHERE threadId = ? AND status = 'RECEIVED'")
        try {
          var _argIndex = 1
          _stmt.bindText(_argIndex, arg)
          val _result: MutableList<String> = mutableListOf()
          while (_stmt.step()) {
            val _item: String
            _item = _stmt.getText(0)
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      }
      28 -> {
		    val _connection = input as SQLiteConnection
        // Uses the same filter as kind 27 but also returns senderId. Columns are read by position
        // 0 and 1 in select-list order, so reordering the SELECT would swap the two fields.
        val _stmt = _connection.prepare("SELECT id, senderId FROM messages WHERE threadId = ? AND status = 'RECEIVED'")
        try {
          var _argIndex = 1
          _stmt.bindText(_argIndex, arg)
          val _result: MutableList<UnreadRef> = mutableListOf()
          while (_stmt.step()) {
            val _item: UnreadRef
            val _tmpId: String
            _tmpId = _stmt.getText(0)
            val _tmpSenderId: String
            _tmpSenderId = _stmt.getText(1)
            _item = UnreadRef(_tmpId,_tmpSenderId)
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      }
      else -> {
		    val _connection = input as SQLiteConnection
        // Reads a whole thread oldest first, with id ascending breaking ties on timestamp. Unlike
        // kind 26 there is no LIMIT, so the result grows with the thread.
        val _stmt = _connection.prepare("SELECT * FROM messages WHERE threadId = ? ORDER BY timestamp, id")
        try {
          var _argIndex = 1
          _stmt.bindText(_argIndex, arg)
          val _columnIndexOfId = f4.c_2.v(_stmt, "id")
          val _columnIndexOfThreadId = f4.c_2.v(_stmt, "threadId")
          val _columnIndexOfSenderId = f4.c_2.v(_stmt, "senderId")
          val _columnIndexOfBody = f4.c_2.v(_stmt, "body")
          val _columnIndexOfTimestamp = f4.c_2.v(_stmt, "timestamp")
          val _columnIndexOfStatus = f4.c_2.v(_stmt, "status")
          val _columnIndexOfAttachmentId = f4.c_2.v(_stmt, "attachmentId")
          val _columnIndexOfAttachmentKey = f4.c_2.v(_stmt, "attachmentKey")
          val _columnIndexOfAttachmentName = f4.c_2.v(_stmt, "attachmentName")
          val _columnIndexOfAttachmentMime = f4.c_2.v(_stmt, "attachmentMime")
          val _columnIndexOfAttachmentSize = f4.c_2.v(_stmt, "attachmentSize")
          val _columnIndexOfAttachmentPath = f4.c_2.v(_stmt, "attachmentPath")
          val _columnIndexOfAttachmentStatus = f4.c_2.v(_stmt, "attachmentStatus")
          val _columnIndexOfAttachmentDurationMs = f4.c_2.v(_stmt, "attachmentDurationMs")
          val _columnIndexOfLatitude = f4.c_2.v(_stmt, "latitude")
          val _columnIndexOfLongitude = f4.c_2.v(_stmt, "longitude")
          val _columnIndexOfReplyToId = f4.c_2.v(_stmt, "replyToId")
          val _columnIndexOfMentionsMe = f4.c_2.v(_stmt, "mentionsMe")
          val _columnIndexOfForwarded = f4.c_2.v(_stmt, "forwarded")
          val _columnIndexOfWaveform = f4.c_2.v(_stmt, "waveform")
          val _columnIndexOfLinkPreview = f4.c_2.v(_stmt, "linkPreview")
          val _columnIndexOfWuzz = f4.c_2.v(_stmt, "wuzz")
          // An unknown threadId gives an empty list. The 22-column mapping below matches kind 26
          // field by field.
          val _result: MutableList<MessageEntity> = mutableListOf()
          while (_stmt.step()) {
            val _item: MessageEntity
            val _tmpId: String
            _tmpId = _stmt.getText(_columnIndexOfId)
            val _tmpThreadId: String
            _tmpThreadId = _stmt.getText(_columnIndexOfThreadId)
            val _tmpSenderId: String
            _tmpSenderId = _stmt.getText(_columnIndexOfSenderId)
            val _tmpBody: String
            _tmpBody = _stmt.getText(_columnIndexOfBody)
            val _tmpTimestamp: Long
            _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
            val _tmpStatus: String
            _tmpStatus = _stmt.getText(_columnIndexOfStatus)
            val _tmpAttachmentId: String?
            if (_stmt.isNull(_columnIndexOfAttachmentId)) {
              _tmpAttachmentId = null
            } else {
              _tmpAttachmentId = _stmt.getText(_columnIndexOfAttachmentId)
            }
            val _tmpAttachmentKey: String?
            if (_stmt.isNull(_columnIndexOfAttachmentKey)) {
              _tmpAttachmentKey = null
            } else {
              _tmpAttachmentKey = _stmt.getText(_columnIndexOfAttachmentKey)
            }
            val _tmpAttachmentName: String?
            if (_stmt.isNull(_columnIndexOfAttachmentName)) {
              _tmpAttachmentName = null
            } else {
              _tmpAttachmentName = _stmt.getText(_columnIndexOfAttachmentName)
            }
            val _tmpAttachmentMime: String?
            if (_stmt.isNull(_columnIndexOfAttachmentMime)) {
              _tmpAttachmentMime = null
            } else {
              _tmpAttachmentMime = _stmt.getText(_columnIndexOfAttachmentMime)
            }
            val _tmpAttachmentSize: Long?
            if (_stmt.isNull(_columnIndexOfAttachmentSize)) {
              _tmpAttachmentSize = null
            } else {
              _tmpAttachmentSize = _stmt.getLong(_columnIndexOfAttachmentSize)
            }
            val _tmpAttachmentPath: String?
            if (_stmt.isNull(_columnIndexOfAttachmentPath)) {
              _tmpAttachmentPath = null
            } else {
              _tmpAttachmentPath = _stmt.getText(_columnIndexOfAttachmentPath)
            }
            val _tmpAttachmentStatus: String?
            if (_stmt.isNull(_columnIndexOfAttachmentStatus)) {
              _tmpAttachmentStatus = null
            } else {
              _tmpAttachmentStatus = _stmt.getText(_columnIndexOfAttachmentStatus)
            }
            val _tmpAttachmentDurationMs: Long?
            if (_stmt.isNull(_columnIndexOfAttachmentDurationMs)) {
              _tmpAttachmentDurationMs = null
            } else {
              _tmpAttachmentDurationMs = _stmt.getLong(_columnIndexOfAttachmentDurationMs)
            }
            val _tmpLatitude: Double?
            if (_stmt.isNull(_columnIndexOfLatitude)) {
              _tmpLatitude = null
            } else {
              _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
            }
            val _tmpLongitude: Double?
            if (_stmt.isNull(_columnIndexOfLongitude)) {
              _tmpLongitude = null
            } else {
              _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
            }
            val _tmpReplyToId: String?
            if (_stmt.isNull(_columnIndexOfReplyToId)) {
              _tmpReplyToId = null
            } else {
              _tmpReplyToId = _stmt.getText(_columnIndexOfReplyToId)
            }
            val _tmpMentionsMe: Boolean
            val _tmp: Int
            _tmp = _stmt.getLong(_columnIndexOfMentionsMe).toInt()
            _tmpMentionsMe = _tmp != 0
            val _tmpForwarded: Boolean
            val _tmp_1: Int
            _tmp_1 = _stmt.getLong(_columnIndexOfForwarded).toInt()
            _tmpForwarded = _tmp_1 != 0
            val _tmpWaveform: String?
            if (_stmt.isNull(_columnIndexOfWaveform)) {
              _tmpWaveform = null
            } else {
              _tmpWaveform = _stmt.getText(_columnIndexOfWaveform)
            }
            val _tmpLinkPreview: String?
            if (_stmt.isNull(_columnIndexOfLinkPreview)) {
              _tmpLinkPreview = null
            } else {
              _tmpLinkPreview = _stmt.getText(_columnIndexOfLinkPreview)
            }
            val _tmpWuzz: Boolean
            val _tmp_2: Int
            _tmp_2 = _stmt.getLong(_columnIndexOfWuzz).toInt()
            _tmpWuzz = _tmp_2 != 0
            // The order of the constructor arguments must match MessageEntity's parameters, the
            // same as in kind 26.
            _item = MessageEntity(_tmpId,_tmpThreadId,_tmpSenderId,_tmpBody,_tmpTimestamp,_tmpStatus,_tmpAttachmentId,_tmpAttachmentKey,_tmpAttachmentName,_tmpAttachmentMime,_tmpAttachmentSize,_tmpAttachmentPath,_tmpAttachmentStatus,_tmpAttachmentDurationMs,_tmpLatitude,_tmpLongitude,_tmpReplyToId,_tmpMentionsMe,_tmpForwarded,_tmpWaveform,_tmpLinkPreview,_tmpWuzz)
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      }
    }
  }
}
