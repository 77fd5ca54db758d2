package search

/** Name search of the call picker: the chat's own matcher. */
typealias SearchMatcher = app.chat.ChatUtils
