package app.database

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

/**
 * Reads and writes for contacts, plus the conversation list built over messages,
 * contacts, groups and integrations.
 */
@Dao
public abstract class AppDao {
  /** Contacts, in the UI's stable alphabetical order. */
  @Query("SELECT * FROM contacts ORDER BY displayName COLLATE NOCASE, accountId")
  public abstract fun observeContacts(): Flow<List<ContactEntity>>

  /** One contact row. */
  @Query("SELECT * FROM contacts WHERE accountId = :id")
  public abstract fun observeContact(id: String): Flow<ContactEntity?>

  /**
   * No ORDER BY, so the order of the list is unspecified.
   */
  @Query("SELECT * FROM contacts")
  public abstract suspend fun getContacts(): List<ContactEntity>

  @Query("SELECT * FROM contacts WHERE accountId = :accountId")
  public abstract suspend fun getContact(accountId: String): ContactEntity?

  @Upsert
  public abstract suspend fun upsert(contact: ContactEntity)

  /**
   * Deleting an account id that has no row is a no-op.
   */
  @Query("DELETE FROM contacts WHERE accountId = :accountId")
  public abstract suspend fun delete(accountId: String)

  /**
   * Inbox, newest-first: one row per thread, titled from the matching contact, group
   * or integration.
   */
  @Query(
    """
    SELECT threadId AS threadKey,
           MAX(timestamp) AS lastAt,
           (SELECT body FROM messages m2 WHERE m2.threadId = m1.threadId
            ORDER BY timestamp DESC, id DESC LIMIT 1) AS snippet,
           SUM(CASE WHEN status = 'RECEIVED' THEN 1 ELSE 0 END) AS unread,
           (SELECT status FROM messages m3 WHERE m3.threadId = m1.threadId
            ORDER BY timestamp DESC, id DESC LIMIT 1) AS lastStatus,
           (SELECT senderId FROM messages m4 WHERE m4.threadId = m1.threadId
            ORDER BY timestamp DESC, id DESC LIMIT 1) AS lastSender,
           COALESCE((SELECT displayName FROM contacts WHERE accountId = m1.threadId),
                    (SELECT name FROM chat_groups WHERE id = m1.threadId),
                    (SELECT name FROM integrations WHERE id = m1.threadId)) AS title
    FROM messages AS m1
    GROUP BY threadId
    ORDER BY lastAt DESC
    """,
  )
  /**
   * Only threads with at least one message appear. `unread` counts messages whose status is
   * 'RECEIVED'. The three subqueries share one ordering, with `id` breaking timestamp ties, so
   * `snippet`, `lastStatus` and `lastSender` come from the same message. `title` prefers contacts,
   * then groups, then integrations, and is null when none has that id.
   */
  public abstract fun observeConversationSummaries(): Flow<List<ConversationSummary>>

  /** The contact's name, or null without a contact row. */
  @Query("SELECT displayName FROM contacts WHERE accountId = :accountId")
  public abstract suspend fun displayName(accountId: String): String?

  /** One row per contact, group chat (thread `g:<id>`) and integration (state INTEGRATION), with its unread and mention counts. */
  @Query(CHAT_SUMMARIES)
  public abstract fun observeChatSummaries(): Flow<List<ChatSummary>>

  public companion object {
    public const val CHAT_SUMMARIES: String = """
    SELECT accountId, displayName, lastBody, lastAt, unread, state, mentioned FROM (
      SELECT c.accountId AS accountId, c.displayName AS displayName, c.state AS state FROM contacts c
      UNION ALL
      SELECT 'g:' || g.id, g.name, g.state FROM chat_groups g
      UNION ALL
      SELECT i.id, i.name, 'INTEGRATION' FROM integrations i
    ) AS chat
    LEFT JOIN (
      SELECT threadId,
             MAX(timestamp) AS lastAt,
             SUM(CASE WHEN status = 'RECEIVED' THEN 1 ELSE 0 END) AS unread,
             SUM(CASE WHEN mentionsMe = 1 THEN 1 ELSE 0 END) AS mentioned,
             (SELECT body FROM messages m2 WHERE m2.threadId = m1.threadId
              ORDER BY timestamp DESC, id DESC LIMIT 1) AS lastBody
      FROM messages m1 GROUP BY threadId
    ) AS last ON last.threadId = chat.accountId
    ORDER BY lastAt DESC
    """
  }
}
