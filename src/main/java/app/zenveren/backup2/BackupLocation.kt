package app.zenveren.backup2

/** What a restore brought back: contacts, messages, and photos or files. */
data class BackupLocation(val contacts: Int, val messages: Int, val files: Int)
