/*
 * Lets the database package refer to app.database.GroupEntity as ProfileEntity.
 */
package database

typealias ProfileEntity = app.database.GroupEntity
