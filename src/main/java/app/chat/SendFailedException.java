/*
 * A checked exception with no fields or message of its own.
 */
package app.chat;

public final class SendFailedException extends Exception {
}
