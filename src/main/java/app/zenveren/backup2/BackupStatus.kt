/*
 * Immutable snapshot of backup settings, last-run times and failure or low-space flags.
 */
package app.zenveren.backup2

data class BackupStatus(
    val enabled: Boolean,
    val lastAt: Long?,
    val lastFailed: Boolean,
    val lastEmailAt: Long?,
    val includeMedia: Boolean,
    val mediaBytes: Long,
    val noSpace: Boolean)
