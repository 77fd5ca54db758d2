/*
 * Gives update.UpdateNotifications a second name in this package.
 */
package alerts

typealias PairingExecutor = update.UpdateNotifications
