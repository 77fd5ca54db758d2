package messenger

/** The messenger under the name the app's state getters use. */
typealias Messenger = app.chat.ChatAccount
