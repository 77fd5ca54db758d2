/*
 * Passes a binder and its interface descriptor to i9.a_2, unchanged.
 */
package app.telemetry;

import android.os.IBinder;

public final class TelemetryServiceProxy extends i9.a_2 {

    public TelemetryServiceProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
