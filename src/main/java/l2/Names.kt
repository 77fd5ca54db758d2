/*
 * Semantics helpers: setting a content description, the test-tag key, setting a keyed value
 * without a property argument, and a semantics modifier that takes an untyped block.
 */
package l2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

typealias j_2 = SemanticsPropertyReceiver

object t_2 {
    @JvmStatic
    fun b(receiver: SemanticsPropertyReceiver, value: String) {
        // Replaces any description set earlier on this receiver with this single value.
        receiver.contentDescription = value
    }
}

object r_2 {
    /** A String semantics key: the node's test tag. */
    @JvmField
    val d: SemanticsPropertyKey<String> = SemanticsProperties.TestTag
}

/** SemanticsPropertyKey.setValue without the property argument. */
fun <T> SemanticsPropertyKey<T>.a(receiver: SemanticsPropertyReceiver, value: T) = receiver.set(this, value)

object k_2 {
    // With mergeDescendants true, the node's children are read as one element for accessibility;
    // properties is cast, so a lambda of any declared shape can be passed.
    @JvmStatic
    fun a(modifier: androidx.compose.ui.Modifier, mergeDescendants: Boolean, properties: (Nothing) -> Any?) =
        @Suppress("UNCHECKED_CAST") modifier.semantics(mergeDescendants) { (properties as (SemanticsPropertyReceiver) -> Any?)(this) }
}
