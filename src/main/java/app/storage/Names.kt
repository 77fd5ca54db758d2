/*
 * Lets app.storage code refer to app.db.DatabaseHelper under one name.
 */
package app.storage

typealias DatabaseHelper = app.db.DatabaseHelper
