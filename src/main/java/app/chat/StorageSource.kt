package app.chat

/** Where an attachment's content is read from ([FileSource]: a file). */
abstract class StorageSource
