package app.zenveren.backup2

/** Writes the backup's lines into the writer it is given. */
typealias BackupAction = (BackupWriter) -> Unit
