package jobs

/** The group-call start with the picked members. */
typealias MemberUpdateJob = app.actions.GroupMembersSync
