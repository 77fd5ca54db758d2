package permission

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import app.work.ChannelFactory

/** Runs [action] once the microphone is allowed; until then it waits in [pending] ([ChannelFactory.create]). */
fun runAfterPermission(context: Context, launcher: ActivityResultLauncher<*>, pending: MutableState<*>, action: () -> Unit) =
    @Suppress("UNCHECKED_CAST") ChannelFactory.create(context, launcher, pending as MutableState<Any?>, action)
