package app.zenveren.ui

import androidx.navigation.NavController

// Membuka rute grup atau chat; jenis selain 0 dan 1 menutup layar saat ini lebih dulu.
class ChatRouteHandler(private val nav: NavController, private val kind: Int) : (String) -> Unit {
    override fun invoke(s: String) {
        when (kind) {
            0 -> nav.navigate("group/$s")
            1 -> nav.navigate("chat/$s")
            else -> {
                // Popping first replaces the current screen, so Back skips it.
                nav.popBackStack()
                nav.navigate("chat/$s")
            }
        }
    }
}
