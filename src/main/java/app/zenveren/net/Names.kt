package app.zenveren.net

// OkHttp's types under the names the socket files use.
typealias LocalizedStrings = okhttp3.WebSocketListener
typealias WebSocket = okhttp3.WebSocket
typealias RealWebSocket = okhttp3.WebSocket
typealias HttpResponse = okhttp3.Response
typealias Cancelable = okhttp3.WebSocket
typealias ScopeRef = okhttp3.OkHttpClient
