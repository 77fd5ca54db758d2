package storage

typealias DatabaseHelper = app.db.DatabaseHelper
