/*
 * Result of a PIN check made while a lockout is still running, carrying the milliseconds left.
 * Equality and hash depend only on that wait, so two results with the same wait compare equal.
 */
package app.lock;

public final class WaitingState implements PinResult {
    public final long waitMs;

    public WaitingState(long waitMs) {
        this.waitMs = waitMs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WaitingState)) {
            return false;
        }
        return this.waitMs == ((WaitingState) obj).waitMs;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.waitMs);
    }

    @Override
    public final String toString() {
        return "Waiting(waitMs=" + this.waitMs + ")";
    }
}
