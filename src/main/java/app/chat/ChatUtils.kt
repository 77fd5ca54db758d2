package app.chat

import strings.LocalizedStrings
import search.MatchOrderComparator
import java.io.FileInputStream
import java.io.OutputStream
import java.util.UUID
import bytes.BytesInput
import crypto.AttachmentCipherStream

object ChatUtils {
    val retryDelaysSeconds = longArrayOf(0, 60, 60, 180, 60, 180)

    /** Copies [src] through an [AttachmentCipherStream] keyed with [key] into [dst]. */
    fun copyAttachment(key: ByteArray, src: FileInputStream, dst: OutputStream) {
        AttachmentCipherStream(BytesInput(key), src, "zenveren-attachment".toByteArray()).use {
            it.copyTo(dst)
        }
    }

    /** Finds `@name` mentions of [names] in [text]. An `@` counts only at the start of the text or
     * after a character that is not a letter, digit or `_`. The name must follow the `@` immediately,
     * case-insensitively, and end the text or be followed by a character that is not a letter, digit
     * or `_`. Longer names are tried first; an `@` that matches no name is not a mention. */
    fun findMentions(text: String, names: List<String>): List<MentionSpan> {
        // Empty names are dropped because they would match after every `@`. Longest first means
        // "@ann b" yields "ann b" rather than "ann" when both are listed.
        val candidates = names.filter(String::isNotEmpty).distinct().sortedByDescending(String::length)
        if (candidates.isEmpty() || '@' !in text) return emptyList()
        val out = mutableListOf<MentionSpan>()
        var at = text.indexOf('@')
        while (at >= 0) {
            val afterAt = at + 1
            val preceded = at != 0 && (text[at - 1].isLetterOrDigit() || text[at - 1] == '_')
            val name = if (preceded) {
                null
            } else {
                candidates.firstOrNull { candidate ->
                    val end = afterAt + candidate.length
                    text.regionMatches(afterAt, candidate, 0, candidate.length, ignoreCase = true) &&
                        (end == text.length || (!text[end].isLetterOrDigit() && text[end] != '_'))
                }
            }
            name?.let {
                out += MentionSpan(at, afterAt + it.length, it)
            }
            // After a match, scanning resumes past the name, so an `@` inside a matched name is
            // never a second mention. Otherwise it resumes one past this `@`.
            val next = if (name != null) afterAt + name.length else afterAt
            at = if (next < text.length) text.indexOf('@', next) else -1
        }
        return out
    }

    /** The group id behind a `g:`-prefixed thread id, or null when it has no such prefix. */
    fun extractGroupId(threadId: String): String? = if (threadId.startsWith("g:")) threadId.removePrefix("g:") else null

    /** Prefixes a group [groupId] into its `g:`-prefixed thread id. */
    @JvmStatic
    fun toThreadId(groupId: String): String = "g:$groupId"

    /** Whether a group id starts with `kontak:`. */
    fun isKontakGroup(groupId: String): Boolean = groupId.startsWith("kontak:")

    /** Whether a (prefix-stripped) thread id is a canonical lower-case UUID. */
    fun isUuidThread(threadId: String): Boolean {
        val raw = threadId.removePrefix("g:")
        // Comparing the round-trip to the lower-cased input rejects forms that UUID.fromString
        // tolerates, such as shortened groups, while accepting upper-case hex. Unparseable input
        // throws and yields false.
        return runCatching { UUID.fromString(raw).toString() == raw.lowercase() }.getOrDefault(false)
    }

    /** Matches [name] against a raw [query]: true for a blank query or a case-insensitive substring
     * match on [name], otherwise whether [alternate] contains the query with spaces and dashes removed. */
    fun matchesSearch(query: String, name: String, alternate: String?): Boolean {
        val q = query.trim()
        if (q.isEmpty() || name.contains(q, ignoreCase = true)) return true
        // Spaces and dashes are stripped so "555-12 34" matches "5551234". A query that is only
        // such characters becomes empty and gives false rather than matching everything.
        val digits = q.filter { it != ' ' && it != '-' }
        return alternate != null && digits.isNotEmpty() && alternate.contains(digits, ignoreCase = true)
    }

    /** The [items] whose [label] contains the trimmed [query], ignoring case, ordered by
     * [MatchOrderComparator]. */
    fun <T> filterByQuery(items: ArrayList<T>, query: String, label: (T) -> String): List<T> {
        val q = query.trim()
        return items.filter { label(it).contains(q, ignoreCase = true) }.sortedWith(MatchOrderComparator(label, q))
    }

    /** The `@` query ending at [cursor]: the nearest `@` at most 41 characters back on the same line,
     * at the start of the text or after a boundary character; null otherwise. */
    fun findMentionAt(cursor: Int, text: String): MentionQuery? {
        if (cursor !in 0..text.length) return null
        var i = cursor - 1
        // The scan covers 41 positions before the cursor, so the `@` can be at most 41 characters
        // back and the query at most 40 characters long.
        val floor = (cursor - 41).coerceAtLeast(0)
        while (i >= floor) {
            val c = text[i]
            if (c == '\n') return null
            if (c == '@') {
                // An `@` after a non-boundary character, as in an email address, ends the search
                // with null instead of looking further back.
                if (i > 0 && !LocalizedStrings.isBoundary(text[i - 1])) return null
                return MentionQuery(i, text.substring(i + 1, cursor))
            }
            i--
        }
        return null
    }

    /** The target size for a [w]x[h] frame rotated by [deg] degrees: the axes are swapped for 90 and
     * 270, the shorter edge is scaled down to 720 and both edges are rounded down to even numbers.
     * Null when either edge is not positive or the shorter edge is already at most 720. */
    fun scaledSize(w: Int, h: Int, deg: Int): Pair<Int, Int>? {
        if (w <= 0 || h <= 0) return null
        val (width, height) = if (deg == 90 || deg == 270) h to w else w to h
        val smaller = minOf(width, height)
        if (smaller <= 720) return null
        // Multiplying as Long avoids Int overflow. For example, 1920x1080 rotated 90 becomes
        // 1080x1920, with smaller edge 1080, giving 720x1280.
        val nw = (width * 720L / smaller).toInt() / 2 * 2
        val nh = (height * 720L / smaller).toInt() / 2 * 2
        return nw to nh
    }

    /** [thread] itself when it is not `g:`-prefixed and is a UUID thread id, else null. */
    fun toUuidThreadOrNull(thread: String?): String? = thread?.takeUnless { it.startsWith("g:") }?.takeIf(ChatUtils::isUuidThread)
}
