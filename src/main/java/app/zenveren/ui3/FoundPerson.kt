/*
 * Holds one found person's pin, name, label, order, optional contact and meeting location.
 */
package app.zenveren.ui3

import app.chat.MeetLocation

data class FoundPerson(
    val pin: String,
    val name: String,
    val label: String,
    val order: Int,
    val contactId: String?,
    val meet: MeetLocation?,
)
