package d2

typealias DatabaseHelper = app.db.DatabaseHelper
