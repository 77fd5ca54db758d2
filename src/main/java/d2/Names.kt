/*
 * Aliases the app's DatabaseHelper and exposes Compose UI node setters as plain fields.
 */
package d2

typealias DatabaseHelper = app.db.DatabaseHelper

/**
 * Reaching ComposeUiNode's internal constructor and setters needs the suppressed visibility
 * checks; each field holds the library's own function object.
 */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
object j_2 {
    @JvmField val b: () -> Any = androidx.compose.ui.node.ComposeUiNode.Constructor
    @JvmField val c: Nothing.(androidx.compose.ui.Modifier) -> Unit = androidx.compose.ui.node.ComposeUiNode.SetModifier
    @JvmField val d: Nothing.(androidx.compose.runtime.CompositionLocalMap) -> Unit = androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals
    @JvmField val e: Nothing.(androidx.compose.ui.layout.MeasurePolicy) -> Unit = androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy
    @JvmField val f: Nothing.(Int) -> Unit = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
}
