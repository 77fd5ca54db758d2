package app.chat

import java.time.Instant
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

/**
 * Date/time formatting and list-partition helpers. All inputs are
 * passed in explicitly.
 */
internal object ChatDates {

    /**
     * Takes the calendar date of from, shifts it by plusDays and sets hour:00 in zone. With
     * plusDays = 1 and hour = 9, this is 09:00 the next day. The hour must be 0..23 or
     * LocalTime.of throws.
     */
    fun toEpochMillisAt(
        from: ZonedDateTime,
        zone: ZoneId,
        plusDays: Long,
        hour: Int,
    ): Long = ZonedDateTime.of(
        from.toLocalDate().plusDays(plusDays),
        LocalTime.of(hour, 0),
        zone,
    ).toInstant().toEpochMilli()

    /** "Hari ini HH.mm" / "Besok HH.mm" / "Sab, 9 Mei HH.mm" / "Sab, 9 Mei 2026 HH.mm". */
    fun formatDayLabel(atMs: Long, nowMs: Long): String {
        val userZone = ZoneId.systemDefault()
        val at = Instant.ofEpochMilli(atMs).atZone(userZone)
        val today = Instant.ofEpochMilli(nowMs).atZone(userZone).toLocalDate()
        // The day difference is counted in the device's default zone, so the label follows the
        // system zone setting.
        val label = when (ChronoUnit.DAYS.between(today, at.toLocalDate())) {
            0L -> "Hari ini"
            1L -> "Besok"
            else -> if (at.year == today.year) at.format(DAY_FORMAT)
            else at.format(FULL_DATE_FORMAT)
        }
        return "$label ${at.format(TIME_FORMAT)}"
    }

    fun partitionByTimestamp(
        list: List<ScheduledMessage>,
        cutoffMs: Long,
    ): Pair<List<ScheduledMessage>, List<ScheduledMessage>> {
        // Sorting first keeps both halves in ascending send order. The cutoff is inclusive: with
        // cutoffMs = 1000, a message at 1000 is overdue and one at 1001 is not.
        val (overdue, remaining) = list
            .sortedBy { it.timestampToSendMs }
            .partition { it.timestampToSendMs <= cutoffMs }
        return overdue to remaining
    }

    /**
     * The Indonesian locale gives Indonesian day and month names.
     */
    private val locale = Locale.forLanguageTag("id-ID")
    private val TIME_FORMAT = DateTimeFormatter.ofPattern("HH.mm", locale)
    private val DAY_FORMAT = DateTimeFormatter.ofPattern("EEE, d MMM", locale)
    private val FULL_DATE_FORMAT = DateTimeFormatter.ofPattern("EEE, d MMM yyyy", locale)
}
