package app.actions

import androidx.compose.runtime.State

/** An overlay is drawn while it is visible or highlighted. */
class OverlayState(val visible: State<*>, val highlighted: State<*>)
