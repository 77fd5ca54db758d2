/*
 * Builds the scheduling screens for chat messages. SchedulePicker offers suggested send times plus
 * a system date-then-time picker, and hands the chosen instant to onPick as epoch milliseconds.
 * PendingMessagesDialog lists queued ScheduledMessage items with send-now and cancel callbacks,
 * and ScheduledSummaryCard shows a one-line count that opens that dialog. None of these
 * composables changes the lists it is given, so callers own both the data and which dialog is
 * visible.
 */
@file:JvmName("ScheduleUi")

package app.zenveren.ui3

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import app.chat.ChatDates
import app.chat.ScheduledMessage
import p0.*

/**
 * Created once, when the file's top-level values load, from a name and path data. ScheduleRow and
 * ScheduledSummaryCard both reuse this one ImageVector.
 */
val scheduleIcon: ImageVector = IconCatalog.makeIcon(
    "schedule",
    "M11.99,2C6.47,2 2,6.48 2,12s4.47,10 9.99,10C17.52,22 22,17.52 22,12S17.52,2 " +
            "11.99,2zM12,20c-4.42,0 -8,-3.58 -8,-8s3.58,-8 8,-8 8,3.58 8,8 -3.58,8 -8,8zM12.5,7H11v6l5.25," +
            "3.15 0.75,-1.23 -4.5,-2.67z"
)

val cameraIcon: ImageVector = IconCatalog.makeIcon(
    "camera",
    "M12,12m-3.2,0a3.2,3.2 0,1 1,6.4 0a3.2,3.2 0,1 1,-6.4 0M9,2L7.17,4H4c-1.1,0 " +
            "-2,0.9 -2,2v12c0,1.1 0.9,2 2,2h16c1.1,0 2,-0.9 2,-2V6c0,-1.1 -0.9,-2 -2,-2h-3.17L15,2H9zM12,17c-2." +
            "76,0 -5,-2.24 -5,-5s2.24,-5 5,-5 5,2.24 5,5 -2.24,5 -5,5z"
)

/**
 * onPick receives epoch milliseconds from either a suggestion row or the date and time dialogs.
 * The dialog never closes itself after a pick, so the caller must hide it.
 */
@Composable
fun SchedulePicker(preview: String, onDismiss: () -> Unit, onPick: (Long) -> Unit) {
    val context = LocalContext.current
    val colors = LocalAppColors.current
    // Captured once, on first composition, so the suggestions and their day labels agree. An open
    // dialog keeps this reading, so its labels do not advance while it stays up.
    val now = remember { System.currentTimeMillis() }
    // "In one hour" always comes first; the fixed times only when more than two hours away.
    // Every suggestion must lie between one minute and 366 days from now.
    val suggestions = remember {
        val zone = ZoneId.systemDefault()
        val zoned = Instant.ofEpochMilli(now).atZone(zone)
        // Truncating to whole minutes drops the seconds: a now of 14:37:25.8 gives 15:37:00.000.
        // That can be up to a minute short of a full hour, but it always passes the one-minute
        // floor.
        val inOneHour = zoned.plusHours(1).truncatedTo(ChronoUnit.MINUTES).toInstant().toEpochMilli()
        // A fixed slot is kept only if it is more than two hours ahead. At 18:30 the hour-20 slot,
        // 90 minutes away, is dropped; at 17:00 it stays. A slot already past fails this test too.
        val later = buildList {
            ChatDates.toEpochMillisAt(zoned, zone, plusDays = 0, hour = 20).let { add("Nanti malam" to it) }
            ChatDates.toEpochMillisAt(zoned, zone, plusDays = 1, hour = 8).let { add("Besok pagi" to it) }
            ChatDates.toEpochMillisAt(zoned, zone, plusDays = 1, hour = 13).let { add("Besok siang" to it) }
        }.filter { it.second - now > 2 * 60 * 60 * 1000L }
        (listOf("Satu jam lagi" to inOneHour) + later)
            .filter { it.second >= now + 60 * 1000L && it.second <= now + 366L * 24 * 60 * 60 * 1000L }
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = { TextButton(onClick = onDismiss) { Text("Batal") } },
        title = { Text("Jadwalkan pesan") },
        text = {
            Column {
                Text(
                    preview,
                    maxLines = 3,
                    color = colors.textSecondary,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                )
                // Only the rows scroll, while the preview above stays fixed. Suggestions keep
                // their list order, with the one-hour choice first, and each is labelled against
                // the remembered now.
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    suggestions.forEach { (label, at) ->
                        ScheduleRow(
                            label,
                            ChatDates.formatDayLabel(at, now),
                            onClick = { onPick(at) }
                        )
                    }
                    // Chains two system dialogs: choosing a date opens the time dialog, and only
                    // choosing a time calls onPick. Both dialogs start one hour ahead, and the
                    // time dialog uses a 24-hour clock. DatePickerDialog counts months from 0, so
                    // March goes in as 2, comes back as 2 and is rebuilt as 3.
                    val openPicker = {
                        val zone = ZoneId.systemDefault()
                        val init = Instant.ofEpochMilli(now + 60 * 60 * 1000L)
                            .atZone(zone).toLocalDateTime()
                        DatePickerDialog(
                            context,
                            { _, year, month, dayOfMonth ->
                                TimePickerDialog(
                                    context,
                                    { _, hourOfDay, minute ->
                                        val picked = LocalDateTime.of(year, month + 1, dayOfMonth, hourOfDay, minute)
                                            .atZone(zone).toInstant().toEpochMilli()
                                        onPick(picked)
                                    },
                                    init.hour,
                                    init.minute,
                                    true
                                ).show()
                            },
                            init.year,
                            init.monthValue - 1,
                            init.dayOfMonth
                        ).show()
                    }
                    // Always the last row, with no subtitle, so a manual choice stays available
                    // even when every suggestion was filtered out.
                    ScheduleRow("Pilih dari kalender…", null, onClick = openPicker)
                }
            }
        }
    )
}

/**
 * The row is at least 48 dp tall and clickable across its whole width. A null subtitle drops the
 * trailing text, leaving the title to fill the row.
 */
@Composable
private fun ScheduleRow(title: String, subtitle: String?, onClick: () -> Unit) {
    val colors = LocalAppColors.current
    Row(
        Modifier.fillMaxWidth().heightIn(min = 48.dp).clickable(onClick = onClick)
            .padding(vertical = 6.dp),
        verticalAlignment = e1.c_2.p
    ) {
        Icon(scheduleIcon, contentDescription = null, modifier = Modifier.size(20.dp), tint = colors.accent)
        Spacer(Modifier.width(12.dp))
        Text(title, Modifier.weight(1f))
        if (subtitle != null) {
            Text(subtitle, color = colors.textSecondary, style = MaterialTheme.typography.k)
        }
    }
}

/**
 * Items appear in the order given. The buttons only report the item, so a row disappears only when
 * the caller passes a new list.
 */
@Composable
fun PendingMessagesDialog(
    items: List<ScheduledMessage>,
    onCancel: (ScheduledMessage) -> Unit,
    onSendNow: (ScheduledMessage) -> Unit,
    onDismiss: () -> Unit,
) {
    val colors = LocalAppColors.current
    // Read on every recomposition rather than remembered, so the day labels refresh whenever the
    // caller's list changes.
    val now = System.currentTimeMillis()
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("Tutup") } },
        title = { Text("Pesan terjadwal") },
        text = {
            if (items.isEmpty()) {
                Text(
                    "Tidak ada pesan yang terjadwal.",
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                )
            } else {
                Column(Modifier.verticalScroll(rememberScrollState()).widthIn(min = 280.dp)) {
                    items.forEach { item ->
                        Row(
                            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                            verticalAlignment = e1.c_2.p
                        ) {
                            Column(Modifier.weight(1f)) {
                                Text(item.body, maxLines = 2, overflow = TextOverflow.Ellipsis)
                                Text(
                                    ChatDates.formatDayLabel(item.at, now),
                                    color = colors.textSecondary
                                )
                            }
                            TextButton(onClick = { onSendNow(item) }) { Text("Sekarang") }
                            TextButton(onClick = { onCancel(item) }) { Text("Batal") }
                        }
                    }
                }
            }
        }
    )
}

/**
 * Renders nothing for an empty list. The time shown as next comes from items.first(), so the
 * caller must order the list earliest first for that label to be right.
 */
@Composable
fun ScheduledSummaryCard(items: List<ScheduledMessage>, onOpen: () -> Unit) {
    if (items.isEmpty()) return
    val colors = LocalAppColors.current
    val now = System.currentTimeMillis()
    Row(
        Modifier.fillMaxWidth().background(colors.cardBackground).clickable(onClick = onOpen)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = e1.c_2.p
    ) {
        Icon(
            scheduleIcon,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.primary
        )
        Spacer(Modifier.width(10.dp))
        // For three items the text shows the count 3, the fixed phrase, then the first item's day
        // label, all cut to one line with an ellipsis.
        Text(
            text = "${items.size} pesan terjadwal. Berikutnya ${ChatDates.formatDayLabel(items.first().at, now)}",
            modifier = Modifier.weight(1f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.k
        )
        Text("Lihat", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.m)
    }
    HorizontalDivider(color = colors.divider)
}
