/*
 * Runs one of many unrelated single-argument operations, chosen by the integer kind fixed at
 * construction. The operations are Room table reads and writes over an SQLiteConnection, key and
 * field selectors for chat, list, account and group-member objects, kotlinx.serialization
 * JsonBuilder setup, Compose accessibility labels, HTML character-reference decoding and turning a
 * regex link match into a MessageLink. Each branch casts its argument to the type it expects, so
 * passing the wrong type for a kind throws ClassCastException. Every database branch prepares a
 * statement, steps it and closes it in a finally block. Kinds with no branch of their own, such as
 * 7 to 9, 19 or anything above 28, reach the else branch and read a MessageEntity id.
 */
package app.database

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.accounts.AccountRef
import app.chat.ChatItem
import app.chat.HtmlEntities
import app.chat.LinkBrackets
import app.chat.MessageLink
import app.ui.ListRow
import java.net.IDN
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale
import kotlinx.serialization.json.JsonBuilder

/**
 * Several single-argument functions in one class; [kind] selects which one [invoke] runs.
 */
class DispatchFunction(@JvmField val kind: Int) : (Any?) -> Any? {

    /**
     * The result type depends on the kind: a list of entities, Unit for write-only statements and
     * builder setup, a selected field, a decoded String, a MessageLink, a Boolean or null.
     */
    override fun invoke(o: Any?): Any? {
        return when (kind) {
            0 -> {
                val connection = o as SQLiteConnection
                val stmt = connection.prepare("SELECT * FROM chat_groups")
                try {
                    // Column indices are looked up by name once, before the loop, so the physical
                    // column order behind SELECT * does not matter; a missing column throws before
                    // any row is read.
                    val _columnIndexOfId = getColumnIndexOrThrow(stmt, "id")
                    val _columnIndexOfName = getColumnIndexOrThrow(stmt, "name")
                    val _columnIndexOfState = getColumnIndexOrThrow(stmt, "state")
                    val _columnIndexOfVersion = getColumnIndexOrThrow(stmt, "version")
                    val _columnIndexOfInvitedBy = getColumnIndexOrThrow(stmt, "invitedBy")
                    val _columnIndexOfDistributionId = getColumnIndexOrThrow(stmt, "distributionId")
                    val _columnIndexOfDistributedAt = getColumnIndexOrThrow(stmt, "distributedAt")
                    val _columnIndexOfRotateKey = getColumnIndexOrThrow(stmt, "rotateKey")
                    val _result = ArrayList<GroupEntity>()
                    // step returns true once per row and false when rows run out, so an empty
                    // table yields an empty list rather than null.
                    while (stmt.step()) {
                        val _item: GroupEntity
                        val _tmpId: String
                        // Columns mapped to non-null entity fields are read directly, while
                        // invitedBy and distributionId are checked with isNull first and become
                        // Kotlin null.
                        _tmpId = stmt.getText(_columnIndexOfId)
                        val _tmpName: String
                        _tmpName = stmt.getText(_columnIndexOfName)
                        val _tmpState: String
                        _tmpState = stmt.getText(_columnIndexOfState)
                        val _tmpVersion: Long
                        _tmpVersion = stmt.getLong(_columnIndexOfVersion)
                        val _tmpInvitedBy: String?
                        if (stmt.isNull(_columnIndexOfInvitedBy)) {
                            _tmpInvitedBy = null
                        } else {
                            _tmpInvitedBy = stmt.getText(_columnIndexOfInvitedBy)
                        }
                        val _tmpDistributionId: String?
                        if (stmt.isNull(_columnIndexOfDistributionId)) {
                            _tmpDistributionId = null
                        } else {
                            _tmpDistributionId = stmt.getText(_columnIndexOfDistributionId)
                        }
                        val _tmpDistributedAt: Long
                        _tmpDistributedAt = stmt.getLong(_columnIndexOfDistributedAt)
                        val _tmpRotateKey: Boolean
                        val _tmp: Int
                        // The flag is stored as an integer and only zero maps to false, so a
                        // stored 1 becomes true and 0 becomes false.
                        _tmp = stmt.getLong(_columnIndexOfRotateKey).toInt()
                        _tmpRotateKey = _tmp != 0
                        // The constructor arguments are positional and must stay in the entity's
                        // parameter order.
                        _item = GroupEntity(_tmpId,_tmpName,_tmpState,_tmpVersion,_tmpInvitedBy,_tmpDistributionId,_tmpDistributedAt,_tmpRotateKey)
                        _result.add(_item)
                    }
                    // As the last expression of the try block, the list is the branch's value; the
                    // finally block still runs but does not change it.
                    _result
                } finally {
                    // Closing in finally releases the prepared statement even when a column lookup
                    // or a read throws partway through.
                    stmt.close()
                }
            }
            1 -> {
                val connection = o as SQLiteConnection
                // The statement has no WHERE clause, so every row of group_receipts is removed;
                // the branch returns Unit.
                val stmt = connection.prepare("DELETE FROM group_receipts")
                try {
                    stmt.step()
                } finally {
                    stmt.close()
                }
                Unit
            }
            // Kinds 2 and 3 run the same query and return equal lists, ordered by createdAt
            // ascending, so the oldest integration comes first.
            2, 3 -> {
                val connection = o as SQLiteConnection
                val stmt = connection.prepare("SELECT * FROM integrations ORDER BY createdAt")
                try {
                    val _columnIndexOfId = getColumnIndexOrThrow(stmt, "id")
                    val _columnIndexOfName = getColumnIndexOrThrow(stmt, "name")
                    val _columnIndexOfPrivateKey = getColumnIndexOrThrow(stmt, "privateKey")
                    val _columnIndexOfSecret = getColumnIndexOrThrow(stmt, "secret")
                    val _columnIndexOfUrl = getColumnIndexOrThrow(stmt, "url")
                    val _columnIndexOfCreatedAt = getColumnIndexOrThrow(stmt, "createdAt")
                    val _result = ArrayList<IntegrationEntity>()
                    while (stmt.step()) {
                        val _tmpId: String = stmt.getText(_columnIndexOfId)
                        val _tmpName: String = stmt.getText(_columnIndexOfName)
                        val _tmpPrivateKey: String = stmt.getText(_columnIndexOfPrivateKey)
                        // secret is the only nullable column in this table and is the only one
                        // checked with isNull.
                        val _tmpSecret: String? = if (stmt.isNull(_columnIndexOfSecret)) null else stmt.getText(_columnIndexOfSecret)
                        val _tmpUrl: String = stmt.getText(_columnIndexOfUrl)
                        val _tmpCreatedAt: Long = stmt.getLong(_columnIndexOfCreatedAt)
                        _result.add(IntegrationEntity(_tmpId,_tmpName,_tmpPrivateKey,_tmpSecret,_tmpUrl,_tmpCreatedAt))
                    }
                    _result
                } finally {
                    stmt.close()
                }
            }
            4 -> {
                val connection = o as SQLiteConnection
                // Removes every row of messages in one statement and returns Unit.
                val stmt = connection.prepare("DELETE FROM messages")
                try {
                    stmt.step()
                } finally {
                    stmt.close()
                }
                Unit
            }
            5 -> {
                val connection = o as SQLiteConnection
                // Only rows whose attachmentStatus is exactly DOWNLOADING change, and they become
                // PENDING; rows with any other status or a null status are untouched.
                val stmt = connection.prepare("UPDATE messages SET attachmentStatus = 'PENDING' WHERE attachmentStatus = 'DOWNLOADING'")
                try {
                    stmt.step()
                } finally {
                    stmt.close()
                }
                Unit
            }
            6 -> {
                val connection = o as SQLiteConnection
                // Only rows with status SENDING are returned, earliest timestamp first.
                val stmt = connection.prepare("SELECT * FROM messages WHERE status = 'SENDING' ORDER BY timestamp")
                try {
                    val _columnIndexOfId = getColumnIndexOrThrow(stmt, "id")
                    val _columnIndexOfThreadId = getColumnIndexOrThrow(stmt, "threadId")
                    val _columnIndexOfSenderId = getColumnIndexOrThrow(stmt, "senderId")
                    val _columnIndexOfBody = getColumnIndexOrThrow(stmt, "body")
                    val _columnIndexOfTimestamp = getColumnIndexOrThrow(stmt, "timestamp")
                    val _columnIndexOfStatus = getColumnIndexOrThrow(stmt, "status")
                    val _columnIndexOfAttachmentId = getColumnIndexOrThrow(stmt, "attachmentId")
                    val _columnIndexOfAttachmentKey = getColumnIndexOrThrow(stmt, "attachmentKey")
                    val _columnIndexOfAttachmentName = getColumnIndexOrThrow(stmt, "attachmentName")
                    val _columnIndexOfAttachmentMime = getColumnIndexOrThrow(stmt, "attachmentMime")
                    val _columnIndexOfAttachmentSize = getColumnIndexOrThrow(stmt, "attachmentSize")
                    val _columnIndexOfAttachmentPath = getColumnIndexOrThrow(stmt, "attachmentPath")
                    val _columnIndexOfAttachmentStatus = getColumnIndexOrThrow(stmt, "attachmentStatus")
                    val _columnIndexOfAttachmentDurationMs = getColumnIndexOrThrow(stmt, "attachmentDurationMs")
                    val _columnIndexOfLatitude = getColumnIndexOrThrow(stmt, "latitude")
                    val _columnIndexOfLongitude = getColumnIndexOrThrow(stmt, "longitude")
                    val _columnIndexOfReplyToId = getColumnIndexOrThrow(stmt, "replyToId")
                    val _columnIndexOfMentionsMe = getColumnIndexOrThrow(stmt, "mentionsMe")
                    val _columnIndexOfForwarded = getColumnIndexOrThrow(stmt, "forwarded")
                    val _columnIndexOfWaveform = getColumnIndexOrThrow(stmt, "waveform")
                    val _columnIndexOfLinkPreview = getColumnIndexOrThrow(stmt, "linkPreview")
                    val _columnIndexOfWuzz = getColumnIndexOrThrow(stmt, "wuzz")
                    val _result = ArrayList<MessageEntity>()
                    while (stmt.step()) {
                        val _tmpId: String = stmt.getText(_columnIndexOfId)
                        val _tmpThreadId: String = stmt.getText(_columnIndexOfThreadId)
                        val _tmpSenderId: String = stmt.getText(_columnIndexOfSenderId)
                        val _tmpBody: String = stmt.getText(_columnIndexOfBody)
                        val _tmpTimestamp: Long = stmt.getLong(_columnIndexOfTimestamp)
                        val _tmpStatus: String = stmt.getText(_columnIndexOfStatus)
                        val _tmpAttachmentId: String? = if (stmt.isNull(_columnIndexOfAttachmentId)) null else stmt.getText(_columnIndexOfAttachmentId)
                        val _tmpAttachmentKey: String? = if (stmt.isNull(_columnIndexOfAttachmentKey)) null else stmt.getText(_columnIndexOfAttachmentKey)
                        val _tmpAttachmentName: String? = if (stmt.isNull(_columnIndexOfAttachmentName)) null else stmt.getText(_columnIndexOfAttachmentName)
                        val _tmpAttachmentMime: String? = if (stmt.isNull(_columnIndexOfAttachmentMime)) null else stmt.getText(_columnIndexOfAttachmentMime)
                        val _tmpAttachmentSize: Long? = if (stmt.isNull(_columnIndexOfAttachmentSize)) null else stmt.getLong(_columnIndexOfAttachmentSize)
                        val _tmpAttachmentPath: String? = if (stmt.isNull(_columnIndexOfAttachmentPath)) null else stmt.getText(_columnIndexOfAttachmentPath)
                        val _tmpAttachmentStatus: String? = if (stmt.isNull(_columnIndexOfAttachmentStatus)) null else stmt.getText(_columnIndexOfAttachmentStatus)
                        val _tmpAttachmentDurationMs: Long? = if (stmt.isNull(_columnIndexOfAttachmentDurationMs)) null else stmt.getLong(_columnIndexOfAttachmentDurationMs)
                        val _tmpLatitude: Double? = if (stmt.isNull(_columnIndexOfLatitude)) null else stmt.getDouble(_columnIndexOfLatitude)
                        val _tmpLongitude: Double? = if (stmt.isNull(_columnIndexOfLongitude)) null else stmt.getDouble(_columnIndexOfLongitude)
                        val _tmpReplyToId: String? = if (stmt.isNull(_columnIndexOfReplyToId)) null else stmt.getText(_columnIndexOfReplyToId)
                        // mentionsMe, forwarded and wuzz are stored as integers and become true
                        // for any nonzero value.
                        val _tmpMentionsMe: Boolean = stmt.getLong(_columnIndexOfMentionsMe).toInt() != 0
                        val _tmpForwarded: Boolean = stmt.getLong(_columnIndexOfForwarded).toInt() != 0
                        val _tmpWaveform: String? = if (stmt.isNull(_columnIndexOfWaveform)) null else stmt.getText(_columnIndexOfWaveform)
                        val _tmpLinkPreview: String? = if (stmt.isNull(_columnIndexOfLinkPreview)) null else stmt.getText(_columnIndexOfLinkPreview)
                        val _tmpWuzz: Boolean = stmt.getLong(_columnIndexOfWuzz).toInt() != 0
                        // All 22 values are passed positionally, so adding or reordering a
                        // MessageEntity column means updating both the index lookups and this
                        // call.
                        _result.add(MessageEntity(_tmpId,_tmpThreadId,_tmpSenderId,_tmpBody,_tmpTimestamp,_tmpStatus,_tmpAttachmentId,_tmpAttachmentKey,_tmpAttachmentName,_tmpAttachmentMime,_tmpAttachmentSize,_tmpAttachmentPath,_tmpAttachmentStatus,_tmpAttachmentDurationMs,_tmpLatitude,_tmpLongitude,_tmpReplyToId,_tmpMentionsMe,_tmpForwarded,_tmpWaveform,_tmpLinkPreview,_tmpWuzz))
                    }
                    _result
                } finally {
                    stmt.close()
                }
            }
            // Kinds 10 and 20 ignore their argument and return Unit; kind 18 returns null.
            10 -> Unit
            // Kinds 11 and 13 both select sortKey, and kinds 12 and 14 both select id.
            11 -> (o as ChatItem).sortKey
            12 -> (o as ChatItem).id
            13 -> (o as ChatItem).sortKey
            14 -> (o as ChatItem).id
            15 -> {
                val builder = o as JsonBuilder
                // Lets decoding skip JSON keys that have no matching property instead of throwing.
                builder.ignoreUnknownKeys = true
                Unit
            }
            16 -> {
                // Decodes one HTML character reference: decimal (#65), hexadecimal (#x41) or named
                val match = o as MatchResult
                // Group 1 of the caller's regex holds the reference text; for example "#x41" gives
                // substring "41", parsed base 16 to 65, and "#65" also gives 65, both decoding to
                // "A".
                val reference = match.groupValues[1]
                var codePoint: Int? = null
                // A numeric form that fails to parse, such as "#xZZ", leaves codePoint null and
                // falls through to the named lookup, which then returns the matched text
                // unchanged.
                if (!reference.startsWith("#x") && !reference.startsWith("#X")) {
                    if (reference.startsWith("#")) {
                        codePoint = reference.substring(1).toIntOrNull()
                    }
                } else {
                    codePoint = reference.substring(2).toIntOrNull(16)
                }
                if (codePoint != null) {
                    // Code point 0 and values outside the Unicode range, such as anything above
                    // 0x10FFFF, decode to an empty string instead of throwing.
                    if (Character.isValidCodePoint(codePoint) && codePoint != 0) {
                        // toChars yields two chars for a supplementary code point, so 128512
                        // becomes a surrogate pair.
                        String(Character.toChars(codePoint))
                    } else {
                        ""
                    }
                } else {
                    // Names are lowercased with Locale.ROOT, so "AMP" and "amp" share one entry;
                    // an unknown name returns the whole match unchanged.
                    HtmlEntities.named[reference.lowercase(Locale.ROOT)] ?: match.value
                }
            }
            17 -> {
                // Turns a matched link into a MessageLink, trimming trailing punctuation
                // and closing brackets that have no matching opening bracket
                val match = o as MatchResult
                val text = match.value
                // The map's keys are closing brackets and its values the matching opening
                // brackets, as the lookup brackets[c] on a trailing character shows.
                val brackets = LinkBrackets.pairs
                val counts = LinkedHashMap<Char, Int>()
                // Every bracket character in the whole match is counted, so balance can be judged
                // from the full link text.
                for (i in 0 until text.length) {
                    val c = text[i]
                    if (brackets.keys.contains(c) || brackets.values.contains(c)) {
                        counts[c] = (counts[c] ?: 0) + 1
                    }
                }
                var end = text.length
                // The loop drops trailing punctuation and unbalanced closers; for example
                // "example.com/a_(b))." counts ( once and ) twice, drops ".", drops one ")"
                // because 2 > 1, then stops at the other ")" because 1 > 1 is false, leaving
                // "example.com/a_(b)".
                while (end > 0) {
                    val c = text[end - 1]
                    val opening = brackets[c]
                    val unbalanced = opening != null && (counts[c] ?: 0) > (counts[opening] ?: 0)
                    if (!".,;:!?'\"*_~".contains(c) && !unbalanced) {
                        break
                    }
                    // Decrementing keeps the counts in step with the text that remains, so a
                    // closer whose pair is still present is not trimmed.
                    if (counts.containsKey(c)) {
                        counts[c] = counts.getValue(c) - 1
                    }
                    end--
                }
                var link: MessageLink? = null
                // If every character was trimmed, end is 0 and the result stays null.
                if (end != 0) {
                    val trimmed = match.value.substring(0, end)
                    val url: String
                    if (!trimmed.startsWith("http://", ignoreCase = true) && !trimmed.startsWith("https://", ignoreCase = true)) {
                        url = "https://" + trimmed
                    } else {
                        val colon = trimmed.indexOf(':')
                        url = trimmed.substring(0, colon).lowercase(Locale.ROOT) + trimmed.substring(colon)
                    }
                    val host: String
                    try {
                        // URL parses the host, and IDN.toASCII converts a Unicode host to its
                        // ASCII form; a malformed URL or a host IDN rejects makes invoke itself
                        // return null.
                        host = IDN.toASCII(URL(url).host).lowercase(Locale.ROOT)
                    } catch (e: MalformedURLException) {
                        return null
                    } catch (e: IllegalArgumentException) {
                        return null
                    }
                    // A URL with an empty host yields no link.
                    if (host.length != 0) {
                        // end is relative to the match, so offsets are shifted by the match start;
                        // a match starting at 10 and trimmed to 17 chars spans 10 to 27, with the
                        // end exclusive.
                        link = MessageLink(match.range.first, match.range.first + end, url, host)
                    }
                }
                link
            }
            18 -> null
            20 -> Unit
            21 -> {
                val builder = o as JsonBuilder
                builder.ignoreUnknownKeys = true
                // explicitNulls set to false leaves null properties out when encoding and lets
                // missing keys decode as null for nullable properties; encodeDefaults set to true
                // writes properties even when they equal their defaults.
                builder.explicitNulls = false
                builder.encodeDefaults = true
                Unit
            }
            // Returns a Boolean that is true only when the argument is null.
            22 -> o == null
            23 -> {
                val receiver = o as SemanticsPropertyReceiver
                // Sets a fixed accessibility label on the semantics receiver, which screen readers
                // announce for the element.
                receiver.contentDescription = "Pengaturan dan profil"
                Unit
            }
            // Kinds 24 to 26 select the identifying field of each item type, such as a list row
            // key or an account id.
            24 -> (o as ListRow).key
            25 -> (o as AccountRef).accountId
            26 -> (o as GroupMemberEntity).accountId
            27 -> {
                val receiver = o as SemanticsPropertyReceiver
                // Sets a different fixed accessibility label on the semantics receiver.
                receiver.contentDescription = "Sedang mengetik"
                Unit
            }
            // Returns the member's admin field as stored, without conversion.
            28 -> (o as GroupMemberEntity).admin
            else -> (o as MessageEntity).id
        }
    }
}
