/*
 * Immutable pair of strings; ScheduleDispatchContinuation keeps one in its L$6 field.
 */
package app.chat;

public final class StringPair {
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
