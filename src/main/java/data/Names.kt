package data

typealias KeyValue = app.database.KvEntity

/** A contact request as the home lists it. */
typealias IncomingRequest = app.database.ChatSummary

val IncomingRequest.id: String get() = accountId
