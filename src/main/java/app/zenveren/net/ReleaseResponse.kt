/*
 * Serializable record holding a name, an integer code, sizeMb and a list of note strings.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

/**
 * If the input has no notes, they decode as an empty list.
 */
@Serializable
data class ReleaseResponse(
    val name: String,
    val code: Int,
    val sizeMb: Int,
    val notes: List<String> = emptyList(),
)
