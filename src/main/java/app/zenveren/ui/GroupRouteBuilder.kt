package app.zenveren.ui

/** Rute grup baru, detail grup dan info kontak (`newgroup`, `group/{id}`, `safety/{id}`). */
typealias GroupRouteBuilder = SimpleRouteBuilder

/** Membuka rute grup atau chat dengan id yang diterima. */
typealias NavigateWithArgument = ChatRouteHandler
