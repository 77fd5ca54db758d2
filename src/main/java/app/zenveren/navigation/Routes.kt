package app.zenveren.navigation

import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

/** Mendaftarkan [route] di NavHost; [content] menerima cakupan animasi dan entri tumpukannya. */
fun addRoute(builder: NavGraphBuilder, route: String, content: ComposableLambda) {
    builder.composable(route) { entry -> content.invoke(this, entry, currentComposer, 0) }
}
