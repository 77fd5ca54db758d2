package core

/** The messenger's callbacks into the app: sending payloads and posting or cancelling notifications. */
internal typealias MessengerCallbacks = app.zenveren.ui.MessageNotifier
