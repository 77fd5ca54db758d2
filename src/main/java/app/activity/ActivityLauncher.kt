package app.activity

/** Launcher of a system picker (document create/open) registered by the screen. */
typealias ActivityLauncher = androidx.activity.compose.ManagedActivityResultLauncher<*, *>
