/*
 * Serializable TURN server credentials: server URLs plus the shared username and credential.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable data class TurnCredentials(val urls: List<String>, val username: String, val credential: String)
