/*
 * Short name for Compose's LazyListScope in the lists package.
 */
package lists

typealias LazyListScope = androidx.compose.foundation.lazy.LazyListScope
