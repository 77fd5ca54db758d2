/*
 * Delays a call to IntentReceiver.receive. The receiver, intent and request code are captured when
 * the object is built, and run passes the intent and code to that receiver.
 */
package app.dispatch2;

import android.content.Intent;

public final class IntentRunnable implements Runnable {
    public final IntentReceiver target;
    public final Intent intent;
    public final int requestCode;

    public IntentRunnable(int n, Intent intent, IntentReceiver intentReceiver) {
        this.target = intentReceiver;
        this.intent = intent;
        this.requestCode = n;
    }

    @Override
    public final void run() {
        Intent intent = this.intent;
        int n = this.requestCode;
        // Arguments go intent first and code second, which is not the order the constructor takes
        // them in.
        target.receive(intent, n);
    }
}
