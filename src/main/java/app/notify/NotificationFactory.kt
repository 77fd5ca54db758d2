/*
 * Lets code in app.notify name notify.MessageNotifications as NotificationFactory.
 */
package app.notify

typealias NotificationFactory = notify.MessageNotifications
