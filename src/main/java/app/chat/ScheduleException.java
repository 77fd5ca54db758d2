/*
 * Checked exception type that declares no members of its own.
 */
package app.chat;

public final class ScheduleException extends Exception {
}
