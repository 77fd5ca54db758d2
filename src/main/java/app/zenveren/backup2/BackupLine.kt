package app.zenveren.backup2

import kotlinx.serialization.Serializable

/**
 * One line of a backup; exactly one field is set. chunk lines carry a message's file in base64
 * and chunkEnd closes it.
 */
@Serializable
internal data class BackupLine(
    val contact: ContactLine? = null,
    val group: GroupLine? = null,
    val integration: IntegrationLine? = null,
    val message: MessageLine? = null,
    val chunk: String? = null,
    val chunkEnd: Boolean = false,
)
