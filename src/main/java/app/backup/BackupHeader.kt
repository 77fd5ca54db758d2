package app.backup

import kotlinx.serialization.Serializable

/**
 * First line of a backup: the format version and when the backup was made. Readers reject a
 * version above the one they know.
 */
@Serializable
data class BackupHeader(val version: Int, val createdAt: Long) {
    constructor(createdAt: Long) : this(3, createdAt)
}
