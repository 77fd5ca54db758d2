package app.work

import androidx.compose.material.icons.filled.Close
import androidx.room.RoomDatabase
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.sqlite.SQLiteConnection

typealias CancelCallback = WorkManager

object u_2 {
    @JvmStatic
    fun z(connection: SQLiteConnection) = dropFtsSyncTriggers(connection)
}

/** R8-merged static helpers; transaction is Room's DBUtil.performBlocking. */
object ChannelFactory {
    @JvmStatic fun closeIcon(): androidx.compose.ui.graphics.vector.ImageVector = androidx.compose.material.icons.Icons.Filled.Close

    @JvmStatic
    fun <R> transaction(db: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> R): R =
        performBlocking(db, isReadOnly, inTransaction, block)

    /** Room's DBUtil.performSuspending: tables is isReadOnly, callableName the block. */
    suspend fun <R> collectFlow(db: RoomDatabase, tables: Boolean, inTransaction: Boolean, callableName: (SQLiteConnection) -> R): R =
        performSuspending(db, tables, inTransaction, callableName)

    /**
     * Runs [action] at once when [permission] (the microphone unless named) is granted; otherwise the
     * action waits in [pending] and [launcher] asks for the permission (the launcher's owner runs it).
     */
    @JvmStatic
    @JvmOverloads
    fun launchWithPermission(
        context: Context, launcher: androidx.activity.result.ActivityResultLauncher<*>,
        pending: androidx.compose.runtime.MutableState<Any?>, action: () -> Any?,
        permission: String = android.Manifest.permission.RECORD_AUDIO,
    ) {
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            action()
        } else {
            pending.value = action
            @Suppress("UNCHECKED_CAST")
            (launcher as androidx.activity.result.ActivityResultLauncher<String>).launch(permission)
        }
    }

    fun create(context: Context, launcher: androidx.activity.result.ActivityResultLauncher<*>, pending: androidx.compose.runtime.MutableState<Any?>, action: () -> Any?) =
        launchWithPermission(context, launcher, pending, action)

    /**
     * A video call's camera: [onAllowed] runs at once when it is granted; otherwise [notice] tells why it is asked
     * and the answer waits in [pending]: [onAllowed] when it is given, [onRefused] (the call without the camera) when not.
     */
    @JvmStatic
    fun renderDialog(
        context: Context, launcher: androidx.activity.result.ActivityResultLauncher<*>,
        pending: androidx.compose.runtime.MutableState<Any?>, notice: androidx.compose.runtime.MutableState<Any?>,
        onAllowed: () -> Any?, onRefused: () -> Any?,
    ) {
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            onAllowed()
        } else {
            notice.value = "Izinkan kamera untuk panggilan video."
            pending.value = { granted: Boolean ->
                notice.value = null
                if (granted) onAllowed() else onRefused()
            }
            @Suppress("UNCHECKED_CAST")
            (launcher as androidx.activity.result.ActivityResultLauncher<String>).launch(android.Manifest.permission.CAMERA)
        }
    }
}

/** [ChannelFactory.launchWithPermission] as the Kotlin callers import it. */
fun launchWithPermission(context: Context, launcher: androidx.activity.result.ActivityResultLauncher<*>, pending: androidx.compose.runtime.MutableState<Any?>, action: () -> Any?) =
    ChannelFactory.launchWithPermission(context, launcher, pending, action)

/** [ChannelFactory.renderDialog] for an outgoing video call: [onRefused] before the call it starts once the camera is allowed. */
fun ItemPickerDialog(
    context: Context, launcher: androidx.activity.result.ActivityResultLauncher<*>, pending: androidx.compose.runtime.MutableState<Any?>,
    notice: androidx.compose.runtime.MutableState<Any?>, onRefused: () -> Any?, onAllowed: () -> Any?,
) = ChannelFactory.renderDialog(context, launcher, pending, notice, onAllowed, onRefused)

object s_2 {
    @JvmStatic
    fun P(context: Context): WorkManager = WorkManager.getInstance(context)
}

/** Unique periodic work; a schedule already queued under the name is kept. */
fun WorkManager.O(uniqueWorkName: String, request: PeriodicWorkRequest) =
    enqueueUniquePeriodicWork(uniqueWorkName, ExistingPeriodicWorkPolicy.KEEP, request)

