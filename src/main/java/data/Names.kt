package data

typealias KeyValue = app.database.KvEntity
