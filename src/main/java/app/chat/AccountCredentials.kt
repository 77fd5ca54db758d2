/*
 * Holds a pin and recovery code; accountId is only a constructor parameter.
 */
package app.chat

class AccountCredentials(accountId: String, val pin: String, val recoveryCode: String)
