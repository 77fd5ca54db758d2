/*
 * Gives app.backup.BackupHeader the name BackupHeader inside the backup2 package.
 */
package app.zenveren.backup2

typealias BackupHeader = app.backup.BackupHeader
