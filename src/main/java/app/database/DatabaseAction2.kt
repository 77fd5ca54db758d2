/*
 * Runs one of several fixed operations chosen by `operation`, with `argument` as its single input.
 * It is passed around as a one-argument function whose parameter is either a connection or a
 * value. Codes 0 to 7 prepare SQL against the messages or signal_records tables on an
 * SQLiteConnection, bind `argument`, step, and always close the statement in a finally block. Of
 * these, codes 3, 5, 6 and 7 return rows and the rest return Unit. Codes 8 to 10 hand text to
 * t_2.b with a j_2 and return Unit. Any other code treats the parameter as a String and combines
 * it with `argument`.
 */
package app.database

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import l2.j_2
import l2.t_2
import zc.m_2

/**
 * The parameter is typed Any? so one class can serve both connection-based and value-based codes;
 * each branch casts it, and a parameter of the wrong type throws ClassCastException at that cast.
 */
class DatabaseAction2(
    val argument: String,
    val operation: Int
) : (Any?) -> Any? {

    /**
     * The result depends on the branch: List<MessageEntity> for 3, MessageEntity? for 5,
     * List<ByteArray> for 6, List<String> for 7 and a String for unknown codes. Branches without
     * an explicit return fall through to the final return of Unit.
     */
    override fun invoke(rawConnection: Any?): Any? {
        when (operation) {
            0 -> {
                // Marks only RECEIVED messages of the thread as READ; rows with any other status,
                // including ones already READ, are left unchanged.
                val stmt = (rawConnection as SQLiteConnection).prepare(
                    "UPDATE messages SET status = 'READ' WHERE threadId = ? AND status = 'RECEIVED'"
                )
                try {
                    stmt.bindText(1, argument)
                    // A single step runs the UPDATE; nothing is read back, so the number of
                    // affected rows is not returned.
                    stmt.step()
                } finally {
                    // Closing in finally releases the statement even when binding or stepping
                    // throws.
                    stmt.close()
                }
            }
            1 -> {
                // Clears the mention flag for the whole thread; the mentionsMe = 1 filter limits
                // the write to rows that are still flagged.
                val stmt = (rawConnection as SQLiteConnection).prepare(
                    "UPDATE messages SET mentionsMe = 0 WHERE threadId = ? AND mentionsMe = 1"
                )
                try {
                    stmt.bindText(1, argument)
                    stmt.step()
                } finally {
                    stmt.close()
                }
            }
            2 -> {
                // Deletes the message whose primary key equals argument; an unknown id deletes
                // nothing and does not throw.
                val stmt = (rawConnection as SQLiteConnection).prepare("DELETE FROM messages WHERE id = ?")
                try {
                    stmt.bindText(1, argument)
                    stmt.step()
                } finally {
                    stmt.close()
                }
            }
            3 -> {
                // Returns every message of the thread that has an attachment path, in whatever
                // order SQLite yields, since there is no ORDER BY.
                val stmt = (rawConnection as SQLiteConnection).prepare(
                    "SELECT * FROM messages WHERE threadId = ? AND attachmentPath IS NOT NULL"
                )
                try {
                    stmt.bindText(1, argument)
                    // Column positions are resolved once by name before stepping, so the column
                    // order of SELECT * does not matter; a missing column throws here before any
                    // row is read.
                    val idIndex = getColumnIndexOrThrow(stmt, "id")
                    val threadIdIndex = getColumnIndexOrThrow(stmt, "threadId")
                    val senderIdIndex = getColumnIndexOrThrow(stmt, "senderId")
                    val bodyIndex = getColumnIndexOrThrow(stmt, "body")
                    val timestampIndex = getColumnIndexOrThrow(stmt, "timestamp")
                    val statusIndex = getColumnIndexOrThrow(stmt, "status")
                    val attachmentIdIndex = getColumnIndexOrThrow(stmt, "attachmentId")
                    val attachmentKeyIndex = getColumnIndexOrThrow(stmt, "attachmentKey")
                    val attachmentNameIndex = getColumnIndexOrThrow(stmt, "attachmentName")
                    val attachmentMimeIndex = getColumnIndexOrThrow(stmt, "attachmentMime")
                    val attachmentSizeIndex = getColumnIndexOrThrow(stmt, "attachmentSize")
                    val attachmentPathIndex = getColumnIndexOrThrow(stmt, "attachmentPath")
                    val attachmentStatusIndex = getColumnIndexOrThrow(stmt, "attachmentStatus")
                    val attachmentDurationMsIndex = getColumnIndexOrThrow(stmt, "attachmentDurationMs")
                    val latitudeIndex = getColumnIndexOrThrow(stmt, "latitude")
                    val longitudeIndex = getColumnIndexOrThrow(stmt, "longitude")
                    val replyToIdIndex = getColumnIndexOrThrow(stmt, "replyToId")
                    val mentionsMeIndex = getColumnIndexOrThrow(stmt, "mentionsMe")
                    val forwardedIndex = getColumnIndexOrThrow(stmt, "forwarded")
                    val waveformIndex = getColumnIndexOrThrow(stmt, "waveform")
                    val linkPreviewIndex = getColumnIndexOrThrow(stmt, "linkPreview")
                    val wuzzIndex = getColumnIndexOrThrow(stmt, "wuzz")
                    val results = mutableListOf<MessageEntity>()
                    // step returns true for each row and false once the result is exhausted, so a
                    // thread with no matching rows yields an empty list, not null.
                    while (stmt.step()) {
                        // Nullable columns are checked with isNull before they are read. The three
                        // flag columns are read as integers and become Boolean by comparison with
                        // zero, so 1 gives true and 0 gives false.
                        results.add(
                            MessageEntity(
                                id = stmt.getText(idIndex),
                                threadId = stmt.getText(threadIdIndex),
                                senderId = stmt.getText(senderIdIndex),
                                body = stmt.getText(bodyIndex),
                                timestamp = stmt.getLong(timestampIndex),
                                status = stmt.getText(statusIndex),
                                attachmentId = if (stmt.isNull(attachmentIdIndex)) null else stmt.getText(attachmentIdIndex),
                                attachmentKey = if (stmt.isNull(attachmentKeyIndex)) null else stmt.getText(attachmentKeyIndex),
                                attachmentName = if (stmt.isNull(attachmentNameIndex)) null else stmt.getText(attachmentNameIndex),
                                attachmentMime = if (stmt.isNull(attachmentMimeIndex)) null else stmt.getText(attachmentMimeIndex),
                                attachmentSize = if (stmt.isNull(attachmentSizeIndex)) null else stmt.getLong(attachmentSizeIndex),
                                attachmentPath = if (stmt.isNull(attachmentPathIndex)) null else stmt.getText(attachmentPathIndex),
                                attachmentStatus = if (stmt.isNull(attachmentStatusIndex)) null else stmt.getText(attachmentStatusIndex),
                                attachmentDurationMs = if (stmt.isNull(attachmentDurationMsIndex)) null else stmt.getLong(attachmentDurationMsIndex),
                                latitude = if (stmt.isNull(latitudeIndex)) null else stmt.getDouble(latitudeIndex),
                                longitude = if (stmt.isNull(longitudeIndex)) null else stmt.getDouble(longitudeIndex),
                                replyToId = if (stmt.isNull(replyToIdIndex)) null else stmt.getText(replyToIdIndex),
                                mentionsMe = stmt.getLong(mentionsMeIndex).toInt() != 0,
                                forwarded = stmt.getLong(forwardedIndex).toInt() != 0,
                                waveform = if (stmt.isNull(waveformIndex)) null else stmt.getText(waveformIndex),
                                linkPreview = if (stmt.isNull(linkPreviewIndex)) null else stmt.getText(linkPreviewIndex),
                                wuzz = stmt.getLong(wuzzIndex).toInt() != 0,
                            ),
                        )
                    }
                    // Returning inside try still runs the finally block, so the statement is
                    // closed before the list reaches the caller.
                    return results
                } finally {
                    stmt.close()
                }
            }
            4 -> {
                // Removes all messages of the thread in one statement.
                val stmt = (rawConnection as SQLiteConnection).prepare("DELETE FROM messages WHERE threadId = ?")
                try {
                    stmt.bindText(1, argument)
                    stmt.step()
                } finally {
                    stmt.close()
                }
            }
            5 -> {
                // id is the primary key, so at most one row matches.
                val stmt = (rawConnection as SQLiteConnection).prepare("SELECT * FROM messages WHERE id = ?")
                try {
                    stmt.bindText(1, argument)
                    val idIndex = getColumnIndexOrThrow(stmt, "id")
                    val threadIdIndex = getColumnIndexOrThrow(stmt, "threadId")
                    val senderIdIndex = getColumnIndexOrThrow(stmt, "senderId")
                    val bodyIndex = getColumnIndexOrThrow(stmt, "body")
                    val timestampIndex = getColumnIndexOrThrow(stmt, "timestamp")
                    val statusIndex = getColumnIndexOrThrow(stmt, "status")
                    val attachmentIdIndex = getColumnIndexOrThrow(stmt, "attachmentId")
                    val attachmentKeyIndex = getColumnIndexOrThrow(stmt, "attachmentKey")
                    val attachmentNameIndex = getColumnIndexOrThrow(stmt, "attachmentName")
                    val attachmentMimeIndex = getColumnIndexOrThrow(stmt, "attachmentMime")
                    val attachmentSizeIndex = getColumnIndexOrThrow(stmt, "attachmentSize")
                    val attachmentPathIndex = getColumnIndexOrThrow(stmt, "attachmentPath")
                    val attachmentStatusIndex = getColumnIndexOrThrow(stmt, "attachmentStatus")
                    val attachmentDurationMsIndex = getColumnIndexOrThrow(stmt, "attachmentDurationMs")
                    val latitudeIndex = getColumnIndexOrThrow(stmt, "latitude")
                    val longitudeIndex = getColumnIndexOrThrow(stmt, "longitude")
                    val replyToIdIndex = getColumnIndexOrThrow(stmt, "replyToId")
                    val mentionsMeIndex = getColumnIndexOrThrow(stmt, "mentionsMe")
                    val forwardedIndex = getColumnIndexOrThrow(stmt, "forwarded")
                    val waveformIndex = getColumnIndexOrThrow(stmt, "waveform")
                    val linkPreviewIndex = getColumnIndexOrThrow(stmt, "linkPreview")
                    val wuzzIndex = getColumnIndexOrThrow(stmt, "wuzz")
                    // Only the first step is taken; when there is no row the result is null, which
                    // MessageDao.findById returns as MessageEntity?.
                    return if (stmt.step()) {
                        // This mapping matches branch 3 field for field, so a new column has to be
                        // added in both places.
                        MessageEntity(
                            id = stmt.getText(idIndex),
                            threadId = stmt.getText(threadIdIndex),
                            senderId = stmt.getText(senderIdIndex),
                            body = stmt.getText(bodyIndex),
                            timestamp = stmt.getLong(timestampIndex),
                            status = stmt.getText(statusIndex),
                            attachmentId = if (stmt.isNull(attachmentIdIndex)) null else stmt.getText(attachmentIdIndex),
                            attachmentKey = if (stmt.isNull(attachmentKeyIndex)) null else stmt.getText(attachmentKeyIndex),
                            attachmentName = if (stmt.isNull(attachmentNameIndex)) null else stmt.getText(attachmentNameIndex),
                            attachmentMime = if (stmt.isNull(attachmentMimeIndex)) null else stmt.getText(attachmentMimeIndex),
                            attachmentSize = if (stmt.isNull(attachmentSizeIndex)) null else stmt.getLong(attachmentSizeIndex),
                            attachmentPath = if (stmt.isNull(attachmentPathIndex)) null else stmt.getText(attachmentPathIndex),
                            attachmentStatus = if (stmt.isNull(attachmentStatusIndex)) null else stmt.getText(attachmentStatusIndex),
                            attachmentDurationMs = if (stmt.isNull(attachmentDurationMsIndex)) null else stmt.getLong(attachmentDurationMsIndex),
                            latitude = if (stmt.isNull(latitudeIndex)) null else stmt.getDouble(latitudeIndex),
                            longitude = if (stmt.isNull(longitudeIndex)) null else stmt.getDouble(longitudeIndex),
                            replyToId = if (stmt.isNull(replyToIdIndex)) null else stmt.getText(replyToIdIndex),
                            mentionsMe = stmt.getLong(mentionsMeIndex).toInt() != 0,
                            forwarded = stmt.getLong(forwardedIndex).toInt() != 0,
                            waveform = if (stmt.isNull(waveformIndex)) null else stmt.getText(waveformIndex),
                            linkPreview = if (stmt.isNull(linkPreviewIndex)) null else stmt.getText(linkPreviewIndex),
                            wuzz = stmt.getLong(wuzzIndex).toInt() != 0,
                        )
                    } else {
                        null
                    }
                } finally {
                    stmt.close()
                }
            }
            6 -> {
                // Collects the record blob of every row whose kind equals argument; a kind with no
                // rows gives an empty list.
                val stmt = (rawConnection as SQLiteConnection).prepare("SELECT record FROM signal_records WHERE kind = ?")
                try {
                    stmt.bindText(1, argument)
                    val rows = mutableListOf<ByteArray>()
                    while (stmt.step()) {
                        // Index 0 is record, the only selected column.
                        rows.add(stmt.getBlob(0))
                    }
                    return rows
                } finally {
                    stmt.close()
                }
            }
            7 -> {
                // Lists session recordIds that start with argument, because the query appends '%'
                // to it: argument "abc" matches "abc" and "abc.1" but not "xabc". LIKE also treats
                // any % or _ inside argument as a wildcard.
                val stmt = (rawConnection as SQLiteConnection).prepare(
                    "SELECT recordId FROM signal_records WHERE kind = ? AND recordId LIKE ? || '%'"
                )
                try {
                    // kind is fixed to session here; argument fills only the prefix slot.
                    stmt.bindText(1, "session")
                    stmt.bindText(2, argument)
                    val rows = mutableListOf<String>()
                    while (stmt.step()) {
                        rows.add(stmt.getText(0))
                    }
                    return rows
                } finally {
                    stmt.close()
                }
            }
            // Codes 8 and 10 pass argument unchanged to t_2.b; its result is dropped and invoke
            // returns Unit.
            8 -> t_2.b(rawConnection as j_2, argument)
            // Code 9 places argument at the end of a fixed text before passing that text on.
            9 -> t_2.b(rawConnection as j_2, "Kode QR untuk menambahkan PIN $argument")
            10 -> t_2.b(rawConnection as j_2, argument)
            else -> {
                // Any code outside 0 to 10 lands here, and in that case the parameter must be a
                // String, not a connection.
                val currentValue = rawConnection as String
                // The outcome turns on m_2.x0. With currentValue "ab" and argument "abc", a true
                // result returns "abc" (the longer string) and a false one returns "abcab". When
                // the lengths are equal, the true case keeps currentValue.
                return if (m_2.x0(currentValue)) {
                    if (currentValue.length < argument.length) argument else currentValue
                } else {
                    argument + currentValue
                }
            }
        }
        return Unit
    }
}
