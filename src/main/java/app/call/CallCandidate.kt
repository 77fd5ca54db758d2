/*
 * Holds the id and display name of one call candidate.
 */
package app.call

data class CallCandidate(
    val id: String,
    val name: String,
)
