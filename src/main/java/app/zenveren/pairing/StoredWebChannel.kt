package app.zenveren.pairing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name and the default for since keep stored records decodable.
 */
@Serializable
@SerialName("app.zenveren.web.StoredWebChannel")
data class StoredWebChannel(val room: String, val toWeb: String, val toPhone: String, val phonePublic: String, val send: Long, val received: Long, val since: Long = 0L)
