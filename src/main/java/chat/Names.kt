/*
 * Gives app.chat.ChatAccount a name inside the chat package.
 */
package chat

typealias ChatAccount = app.chat.ChatAccount
