/*
 * Produces growing retry delays: each nextDelay returns the stored delay plus 0 to 499 of random
 * jitter, then doubles the stored delay up to maxDelay.
 */
package app.zenveren.net;

public final class ExponentialBackoff {
    public long currentDelay;
    public final long initialDelay;
    public final long maxDelay;

    public ExponentialBackoff(long initialDelay, long maxDelay) {
        this.initialDelay = initialDelay;
        this.maxDelay = maxDelay;
        this.currentDelay = initialDelay;
    }

    public final long nextDelay() {
        long current = this.currentDelay;
        long doubled = 2 * current;
        long max = this.maxDelay;
        // With initial 1000 and max 5000, successive bases are 1000, 2000, 4000, 5000, 5000.
        this.currentDelay = doubled > max ? max : doubled;
        return kotlin.random.Random.Default.nextLong(0L, 500L) + current;
    }
}
