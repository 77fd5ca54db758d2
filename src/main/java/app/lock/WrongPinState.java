/*
 * Result of a wrong PIN, carrying the lockout this failure just started: 0 for the first four
 * failures, then from 30000 up to 3600000 milliseconds. Equality and hash depend only on that
 * wait.
 */
package app.lock;

public final class WrongPinState implements PinResult {
    public final long waitMs;

    public WrongPinState(long waitMs) {
        this.waitMs = waitMs;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WrongPinState)) {
            return false;
        }
        return this.waitMs == ((WrongPinState) obj).waitMs;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Long.hashCode(this.waitMs);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Wrong(waitMs=" + this.waitMs + ")";
    }
}
