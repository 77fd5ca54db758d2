/*
 * Lets backup2 code use restore.RestoreSession under the name RestoreState.
 */
package app.zenveren.backup2

typealias RestoreState = restore.RestoreSession
