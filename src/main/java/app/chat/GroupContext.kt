package app.chat

import app.database.GroupEntity
import app.database.GroupMemberEntity

/** One group send: the group, the members it goes to, and whether the server keeps it when they are offline ([ephemeral]: no). */
data class GroupContext(val group: GroupEntity, val members: List<GroupMemberEntity>, val ephemeral: Boolean)
