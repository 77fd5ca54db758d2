/*
 * Defines the SQLite tables for messages, contacts, signal_records, kv, chat_groups,
 * group_members, group_receipts and integrations, and checks an opened database against them.
 * createAllTables runs one CREATE TABLE IF NOT EXISTS per table and then writes a fixed string
 * into room_master_table, while dropAllTables removes the eight tables again. The open and
 * pre-migrate hooks pass the connection on to other code. onValidateSchema rebuilds the expected
 * column set of each table and compares it with a description read back from the connection.
 * Column names, types, nullability, defaults and key order therefore have to agree between the
 * CREATE statements and the validation maps, so a change to one table must be made in both places.
 */
package app.database

import app.zenveren.executor.b_2
import androidx.sqlite.SQLiteConnection
import app.zenveren.data.AppDatabase_Impl
import app.work.u_2
import j6.y_2
import j6.z_2
import p6.i_2
import p6.l_2
import tc.a_2

/**
 * The first string passed to the superclass is the same value that createAllTables writes into
 * room_master_table, and the database parameter is used only in onOpen.
 */
class SchemaCallback(val database: AppDatabase_Impl) : z_2(
    10,
    "0549820773da24cc3118e4cb7ee297c0",
    "063b3bd09505b6d6c9ab85c0cb0a6c48",
) {
    /**
     * Every statement uses IF NOT EXISTS, so a second call on a database that already has these
     * tables leaves them and their rows untouched. It also means an existing table with an older
     * column set is not altered here.
     */
    override fun createAllTables(connection: SQLiteConnection) {
        // messages is keyed only by id. mentionsMe, forwarded and wuzz are NOT NULL with DEFAULT
        // 0, so rows inserted without them get 0. Every attachment, location, reply, waveform and
        // link-preview column is nullable.
        b_2.o(
            connection,
            "CREATE TABLE IF NOT EXISTS `messages` (`id` TEXT NOT NULL, `threadId` TEXT NOT NULL, `senderId` TEXT NOT NULL, `body` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `status` TEXT NOT NULL, `attachmentId` TEXT, " +
                    "`attachmentKey` TEXT, `attachmentName` TEXT, `attachmentMime` TEXT, `attachmentSize` INTEGER, `attachmentPath` TEXT, `attachmentStatus` TEXT, `attachmentDurationMs` INTEGER, `latitude` REAL, " +
                    "`longitude` REAL, `replyToId` TEXT, `mentionsMe` INTEGER NOT NULL DEFAULT 0, `forwarded` INTEGER NOT NULL DEFAULT 0, `waveform` TEXT, `linkPreview` TEXT, `wuzz` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))"
        )
        // contacts is keyed by accountId, and only displayName and state are required; pin,
        // deliveryKey, pendingIdentityBase64 and lastSeen may be null.
        b_2.o(
            connection,
            "CREATE TABLE IF NOT EXISTS `contacts` (`accountId` TEXT NOT NULL, `displayName` TEXT NOT NULL, `pin` TEXT, `state` TEXT NOT NULL, `deliveryKey` TEXT, `pendingIdentityBase64` TEXT, `lastSeen` INTEGER, PRIMARY KEY(`accountId`))"
        )
        // The composite key lets the same recordId appear once per kind, and record is a required
        // BLOB.
        b_2.o(
            connection,
            "CREATE TABLE IF NOT EXISTS `signal_records` (`kind` TEXT NOT NULL, `recordId` TEXT NOT NULL, `record` BLOB NOT NULL, PRIMARY KEY(`kind`, `recordId`))"
        )
        // kv keeps at most one value per key, so a plain insert of an existing key fails on the
        // primary key unless the writer replaces the row.
        b_2.o(
            connection,
            "CREATE TABLE IF NOT EXISTS `kv` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`key`))"
        )
        // version, distributedAt and rotateKey are required integers with no default, so every
        // insert into chat_groups must supply them.
        b_2.o(
            connection,
            "CREATE TABLE IF NOT EXISTS `chat_groups` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `state` TEXT NOT NULL, `version` INTEGER NOT NULL, `invitedBy` TEXT, `distributionId` TEXT, " +
                    "`distributedAt` INTEGER NOT NULL, `rotateKey` INTEGER NOT NULL, PRIMARY KEY(`id`))"
        )
        // The key (groupId, accountId) allows one row per account in each group while letting the
        // same account belong to several groups.
        b_2.o(
            connection,
            "CREATE TABLE IF NOT EXISTS `group_members` (`groupId` TEXT NOT NULL, `accountId` TEXT NOT NULL, `name` TEXT NOT NULL, `pin` TEXT, `admin` INTEGER NOT NULL, `pending` INTEGER NOT NULL, `joinedAt` INTEGER NOT NULL, " +
                    "`keySentDistribution` TEXT, `deliveryKey` TEXT, PRIMARY KEY(`groupId`, `accountId`))"
        )
        // group_receipts holds one state row per message and account; updatedAt is required.
        b_2.o(
            connection,
            "CREATE TABLE IF NOT EXISTS `group_receipts` (`messageId` TEXT NOT NULL, `accountId` TEXT NOT NULL, `state` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`messageId`, `accountId`))"
        )
        // privateKey and url are required, while secret may be null.
        b_2.o(
            connection,
            "CREATE TABLE IF NOT EXISTS `integrations` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `privateKey` TEXT NOT NULL, `secret` TEXT, `url` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))"
        )
        // room_master_table is created after the app tables, and neither of its columns is
        // declared NOT NULL.
        b_2.o(
            connection,
            "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"
        )
        // Because id is the primary key, INSERT OR REPLACE with a fixed id keeps a single row
        // here: a rerun overwrites the row instead of failing.
        b_2.o(
            connection,
            "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0549820773da24cc3118e4cb7ee297c0')"
        )
    }

    /**
     * Only the eight app tables are dropped and room_master_table is left in place; IF EXISTS lets
     * this run when some or none of the tables exist.
     */
    override fun dropAllTables(connection: SQLiteConnection) {
        b_2.o(connection, "DROP TABLE IF EXISTS `messages`")
        b_2.o(connection, "DROP TABLE IF EXISTS `contacts`")
        b_2.o(connection, "DROP TABLE IF EXISTS `signal_records`")
        b_2.o(connection, "DROP TABLE IF EXISTS `kv`")
        b_2.o(connection, "DROP TABLE IF EXISTS `chat_groups`")
        b_2.o(connection, "DROP TABLE IF EXISTS `group_members`")
        b_2.o(connection, "DROP TABLE IF EXISTS `group_receipts`")
        b_2.o(connection, "DROP TABLE IF EXISTS `integrations`")
    }

    override fun onCreate(connection: SQLiteConnection) {
    }

    /**
     * Hands the opened connection to the database object this callback was built with.
     */
    override fun onOpen(connection: SQLiteConnection) {
        database.s(connection)
    }

    override fun onPostMigrate(connection: SQLiteConnection) {
    }

    override fun onPreMigrate(connection: SQLiteConnection) {
        // The connection is passed on unchanged; this hook does nothing else.
        u_2.z(connection)
    }

    /**
     * Tables are checked in the same order as createAllTables, and the method returns at the first
     * mismatch, so a failed result names only one table even when several differ. y_2(true, null)
     * comes back only when all eight comparisons succeed.
     */
    override fun onValidateSchema(connection: SQLiteConnection): y_2 {
        val mapColumnsMessage: MutableMap<String, i_2> = mutableMapOf()
        // In each i_2 here, the first argument is 1 or 2 exactly for the columns of the table's
        // PRIMARY KEY, in key order, and 0 otherwise. The fifth argument is the default text, and
        // the sixth is true exactly where the CREATE statement says NOT NULL. For example,
        // threadId is (0, 1, "threadId", "TEXT", null, true) because it is required, is not part
        // of the key and has no default.
        mapColumnsMessage.put("id", i_2(1, 1, "id", "TEXT", null, true))
        mapColumnsMessage.put("threadId", i_2(0, 1, "threadId", "TEXT", null, true))
        mapColumnsMessage.put("senderId", i_2(0, 1, "senderId", "TEXT", null, true))
        mapColumnsMessage.put("body", i_2(0, 1, "body", "TEXT", null, true))
        mapColumnsMessage.put("timestamp", i_2(0, 1, "timestamp", "INTEGER", null, true))
        mapColumnsMessage.put("status", i_2(0, 1, "status", "TEXT", null, true))
        mapColumnsMessage.put("attachmentId", i_2(0, 1, "attachmentId", "TEXT", null, false))
        mapColumnsMessage.put("attachmentKey", i_2(0, 1, "attachmentKey", "TEXT", null, false))
        mapColumnsMessage.put("attachmentName", i_2(0, 1, "attachmentName", "TEXT", null, false))
        mapColumnsMessage.put("attachmentMime", i_2(0, 1, "attachmentMime", "TEXT", null, false))
        mapColumnsMessage.put("attachmentSize", i_2(0, 1, "attachmentSize", "INTEGER", null, false))
        mapColumnsMessage.put("attachmentPath", i_2(0, 1, "attachmentPath", "TEXT", null, false))
        mapColumnsMessage.put("attachmentStatus", i_2(0, 1, "attachmentStatus", "TEXT", null, false))
        mapColumnsMessage.put("attachmentDurationMs", i_2(0, 1, "attachmentDurationMs", "INTEGER", null, false))
        mapColumnsMessage.put("latitude", i_2(0, 1, "latitude", "REAL", null, false))
        mapColumnsMessage.put("longitude", i_2(0, 1, "longitude", "REAL", null, false))
        mapColumnsMessage.put("replyToId", i_2(0, 1, "replyToId", "TEXT", null, false))
        // The default is given as the text "0" to match DEFAULT 0 in the CREATE statement;
        // mentionsMe, forwarded and wuzz are the only columns with a non-null default argument.
        mapColumnsMessage.put("mentionsMe", i_2(0, 1, "mentionsMe", "INTEGER", "0", true))
        mapColumnsMessage.put("forwarded", i_2(0, 1, "forwarded", "INTEGER", "0", true))
        mapColumnsMessage.put("waveform", i_2(0, 1, "waveform", "TEXT", null, false))
        mapColumnsMessage.put("linkPreview", i_2(0, 1, "linkPreview", "TEXT", null, false))
        mapColumnsMessage.put("wuzz", i_2(0, 1, "wuzz", "INTEGER", "0", true))
        // Both sets stay empty to match the CREATE statement, which declares no foreign keys or
        // indices for this table.
        val foreignKeysMessage: MutableSet<Nothing> = mutableSetOf()
        val indicesMessage: MutableSet<Nothing> = mutableSetOf()
        // Bundles the table name, columns, foreign keys and indices into the expected description
        // that is compared below.
        val infoMessage: l_2 = l_2("messages", mapColumnsMessage, foreignKeysMessage, indicesMessage)
        // Reads the live description of messages from the connection by table name.
        val existingMessage: l_2 = a_2.F(connection, "messages")
        // Equality is checked with equals on the two l_2 values, so any difference the comparison
        // sees rejects the schema.
        if (!infoMessage.equals(existingMessage)) {
            // The failure text names the table and its entity class, then prints the expected and
            // the found descriptions one after the other.
            return y_2(false, "messages(app.zenveren.data.MessageEntity).\n Expected:\n$infoMessage\n Found:\n$existingMessage")
        }
        // contacts has one key column, accountId, so it is the only entry with a first argument of
        // 1.
        val mapColumnsContact: MutableMap<String, i_2> = mutableMapOf()
        mapColumnsContact.put("accountId", i_2(1, 1, "accountId", "TEXT", null, true))
        mapColumnsContact.put("displayName", i_2(0, 1, "displayName", "TEXT", null, true))
        mapColumnsContact.put("pin", i_2(0, 1, "pin", "TEXT", null, false))
        mapColumnsContact.put("state", i_2(0, 1, "state", "TEXT", null, true))
        mapColumnsContact.put("deliveryKey", i_2(0, 1, "deliveryKey", "TEXT", null, false))
        mapColumnsContact.put("pendingIdentityBase64", i_2(0, 1, "pendingIdentityBase64", "TEXT", null, false))
        mapColumnsContact.put("lastSeen", i_2(0, 1, "lastSeen", "INTEGER", null, false))
        val foreignKeysContact: MutableSet<Nothing> = mutableSetOf()
        val indicesContact: MutableSet<Nothing> = mutableSetOf()
        val infoContact: l_2 = l_2("contacts", mapColumnsContact, foreignKeysContact, indicesContact)
        val existingContact: l_2 = a_2.F(connection, "contacts")
        if (!infoContact.equals(existingContact)) {
            return y_2(false, "contacts(app.zenveren.data.ContactEntity).\n Expected:\n$infoContact\n Found:\n$existingContact")
        }
        val mapColumnsSignalRecord: MutableMap<String, i_2> = mutableMapOf()
        mapColumnsSignalRecord.put("kind", i_2(1, 1, "kind", "TEXT", null, true))
        // The value 2 marks recordId as the second key column after kind, matching PRIMARY
        // KEY(kind, recordId).
        mapColumnsSignalRecord.put("recordId", i_2(2, 1, "recordId", "TEXT", null, true))
        // record is declared BLOB and required, so a stored record column with another type or
        // nullability fails the check.
        mapColumnsSignalRecord.put("record", i_2(0, 1, "record", "BLOB", null, true))
        val foreignKeysSignalRecord: MutableSet<Nothing> = mutableSetOf()
        val indicesSignalRecord: MutableSet<Nothing> = mutableSetOf()
        val infoSignalRecord: l_2 = l_2("signal_records", mapColumnsSignalRecord, foreignKeysSignalRecord, indicesSignalRecord)
        val existingSignalRecord: l_2 = a_2.F(connection, "signal_records")
        if (!infoSignalRecord.equals(existingSignalRecord)) {
            return y_2(false, "signal_records(app.zenveren.data.SignalRecordEntity).\n Expected:\n$infoSignalRecord\n Found:\n$existingSignalRecord")
        }
        val mapColumnsKv: MutableMap<String, i_2> = mutableMapOf()
        // The column named key carries the 1 because it is the table's only primary key column.
        mapColumnsKv.put("key", i_2(1, 1, "key", "TEXT", null, true))
        mapColumnsKv.put("value", i_2(0, 1, "value", "TEXT", null, true))
        val foreignKeysKv: MutableSet<Nothing> = mutableSetOf()
        val indicesKv: MutableSet<Nothing> = mutableSetOf()
        val infoKv: l_2 = l_2("kv", mapColumnsKv, foreignKeysKv, indicesKv)
        val existingKv: l_2 = a_2.F(connection, "kv")
        if (!infoKv.equals(existingKv)) {
            return y_2(false, "kv(app.zenveren.data.KvEntity).\n Expected:\n$infoKv\n Found:\n$existingKv")
        }
        // chat_groups follows the same pattern; its three required integers have no default, so
        // their fifth argument is null.
        val mapColumnsChatGroup: MutableMap<String, i_2> = mutableMapOf()
        mapColumnsChatGroup.put("id", i_2(1, 1, "id", "TEXT", null, true))
        mapColumnsChatGroup.put("name", i_2(0, 1, "name", "TEXT", null, true))
        mapColumnsChatGroup.put("state", i_2(0, 1, "state", "TEXT", null, true))
        mapColumnsChatGroup.put("version", i_2(0, 1, "version", "INTEGER", null, true))
        mapColumnsChatGroup.put("invitedBy", i_2(0, 1, "invitedBy", "TEXT", null, false))
        mapColumnsChatGroup.put("distributionId", i_2(0, 1, "distributionId", "TEXT", null, false))
        mapColumnsChatGroup.put("distributedAt", i_2(0, 1, "distributedAt", "INTEGER", null, true))
        mapColumnsChatGroup.put("rotateKey", i_2(0, 1, "rotateKey", "INTEGER", null, true))
        val foreignKeysChatGroup: MutableSet<Nothing> = mutableSetOf()
        val indicesChatGroup: MutableSet<Nothing> = mutableSetOf()
        val infoChatGroup: l_2 = l_2("chat_groups", mapColumnsChatGroup, foreignKeysChatGroup, indicesChatGroup)
        val existingChatGroup: l_2 = a_2.F(connection, "chat_groups")
        if (!infoChatGroup.equals(existingChatGroup)) {
            return y_2(false, "chat_groups(app.zenveren.data.GroupEntity).\n Expected:\n$infoChatGroup\n Found:\n$existingChatGroup")
        }
        val mapColumnsGroupMember: MutableMap<String, i_2> = mutableMapOf()
        mapColumnsGroupMember.put("groupId", i_2(1, 1, "groupId", "TEXT", null, true))
        // accountId is the second key column after groupId, matching PRIMARY KEY(groupId,
        // accountId).
        mapColumnsGroupMember.put("accountId", i_2(2, 1, "accountId", "TEXT", null, true))
        mapColumnsGroupMember.put("name", i_2(0, 1, "name", "TEXT", null, true))
        mapColumnsGroupMember.put("pin", i_2(0, 1, "pin", "TEXT", null, false))
        mapColumnsGroupMember.put("admin", i_2(0, 1, "admin", "INTEGER", null, true))
        mapColumnsGroupMember.put("pending", i_2(0, 1, "pending", "INTEGER", null, true))
        mapColumnsGroupMember.put("joinedAt", i_2(0, 1, "joinedAt", "INTEGER", null, true))
        mapColumnsGroupMember.put("keySentDistribution", i_2(0, 1, "keySentDistribution", "TEXT", null, false))
        mapColumnsGroupMember.put("deliveryKey", i_2(0, 1, "deliveryKey", "TEXT", null, false))
        val foreignKeysGroupMember: MutableSet<Nothing> = mutableSetOf()
        val indicesGroupMember: MutableSet<Nothing> = mutableSetOf()
        val infoGroupMember: l_2 = l_2("group_members", mapColumnsGroupMember, foreignKeysGroupMember, indicesGroupMember)
        val existingGroupMember: l_2 = a_2.F(connection, "group_members")
        if (!infoGroupMember.equals(existingGroupMember)) {
            return y_2(false, "group_members(app.zenveren.data.GroupMemberEntity).\n Expected:\n$infoGroupMember\n Found:\n$existingGroupMember")
        }
        val mapColumnsGroupReceipt: MutableMap<String, i_2> = mutableMapOf()
        mapColumnsGroupReceipt.put("messageId", i_2(1, 1, "messageId", "TEXT", null, true))
        // As in group_members, accountId follows the first key column, here messageId, so its
        // first argument is 2.
        mapColumnsGroupReceipt.put("accountId", i_2(2, 1, "accountId", "TEXT", null, true))
        mapColumnsGroupReceipt.put("state", i_2(0, 1, "state", "TEXT", null, true))
        mapColumnsGroupReceipt.put("updatedAt", i_2(0, 1, "updatedAt", "INTEGER", null, true))
        val foreignKeysGroupReceipt: MutableSet<Nothing> = mutableSetOf()
        val indicesGroupReceipt: MutableSet<Nothing> = mutableSetOf()
        val infoGroupReceipt: l_2 = l_2("group_receipts", mapColumnsGroupReceipt, foreignKeysGroupReceipt, indicesGroupReceipt)
        val existingGroupReceipt: l_2 = a_2.F(connection, "group_receipts")
        if (!infoGroupReceipt.equals(existingGroupReceipt)) {
            return y_2(false, "group_receipts(app.zenveren.data.GroupReceiptEntity).\n Expected:\n$infoGroupReceipt\n Found:\n$existingGroupReceipt")
        }
        val mapColumnsIntegration: MutableMap<String, i_2> = mutableMapOf()
        mapColumnsIntegration.put("id", i_2(1, 1, "id", "TEXT", null, true))
        mapColumnsIntegration.put("name", i_2(0, 1, "name", "TEXT", null, true))
        // privateKey and url are marked required and secret is nullable, matching the integrations
        // CREATE statement.
        mapColumnsIntegration.put("privateKey", i_2(0, 1, "privateKey", "TEXT", null, true))
        mapColumnsIntegration.put("secret", i_2(0, 1, "secret", "TEXT", null, false))
        mapColumnsIntegration.put("url", i_2(0, 1, "url", "TEXT", null, true))
        mapColumnsIntegration.put("createdAt", i_2(0, 1, "createdAt", "INTEGER", null, true))
        val foreignKeysIntegration: MutableSet<Nothing> = mutableSetOf()
        val indicesIntegration: MutableSet<Nothing> = mutableSetOf()
        val infoIntegration: l_2 = l_2("integrations", mapColumnsIntegration, foreignKeysIntegration, indicesIntegration)
        val existingIntegration: l_2 = a_2.F(connection, "integrations")
        if (!infoIntegration.equals(existingIntegration)) {
            return y_2(false, "integrations(app.zenveren.data.IntegrationEntity).\n Expected:\n$infoIntegration\n Found:\n$existingIntegration")
        }
        // Reached only after all eight table comparisons have passed.
        return y_2(true, null)
    }
}
