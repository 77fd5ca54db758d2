package app.database

/** A message row as the chat's attachment code names it. */
typealias AttachmentMessage = MessageEntity
