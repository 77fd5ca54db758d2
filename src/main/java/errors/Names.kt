package errors

/** A failure whose message is meant for the user. */
typealias UserFacingException = app.chat.ChatException
