/*
 * Pairs an id with a sender id as one value.
 */
package app.database

data class UnreadRef(
    val id: String,
    val senderId: String,
)
