package model

// The row types the lists' key readers (ui3.PropertyGetter) name: a request on the home list, a blocked contact
// (the account tab's list), a member of the group info list.
typealias InviteRow = app.database.ChatSummary
typealias BlockedRowData = app.database.ContactEntity
typealias GroupCallEntity = app.database.GroupMemberEntity
