/*
 * Short name for Compose's FocusRequester.
 */
package j1

typealias p_2 = androidx.compose.ui.focus.FocusRequester
