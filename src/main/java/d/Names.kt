/*
 * Short name and a launch shortcut for ActivityResultLauncher.
 */
package d

typealias g_2<I> = androidx.activity.result.ActivityResultLauncher<I>

fun <I> g_2<I>.Z(input: I) = launch(input)
