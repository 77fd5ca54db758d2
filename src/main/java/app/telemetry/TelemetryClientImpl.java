/*
 * Configures a Google Play services client for the client-telemetry service. The base e_2 gets the
 * constant 270, the client settings and the callbacks. Overrides supply the service descriptor,
 * the start action, the binder wrapping and the connection Bundle. The base class calls these
 * hooks, and n turns the binder it receives into a TelemetryServiceProxy.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import h8.h_2;

import z8.e_2;
import z8.k_2;

public final class TelemetryClientImpl extends e_2 {

    public final k_2 options;

    public TelemetryClientImpl(Context context, Looper looper,
                               h_2 clientSettings, k_2 telemetryConfiguration,
                               y8.k_2 connectionCallbacks, y8.k_2 connectionFailedListener) {
        super(context, looper, 270, clientSettings, connectionCallbacks, connectionFailedListener);
        options = telemetryConfiguration;
    }

    @Override
    public final int e() {
        return 203400000;
    }

    @Override
    public final IInterface n(IBinder binder) {
        // A null binder gives a null interface and no proxy.
        if (binder == null) {
            return null;
        }
        String str
            = "com.google.android.gms.common.internal.service.IClientTelemetryService";
        // queryLocalInterface returns a local object only when the service runs in this process.
        // If that object is already a TelemetryServiceProxy it is reused. Any other result, null
        // included, is wrapped in a new proxy under the same descriptor that r returns.
        IInterface iface = binder.queryLocalInterface(str);
        return iface instanceof TelemetryServiceProxy
                ? (TelemetryServiceProxy) iface
                : new TelemetryServiceProxy(binder, str);
    }

    @Override
    public final w8.c_2[] o() {
        return i9.c_2.b;
    }

    @Override
    public final Bundle p() {
        // Fails with NullPointerException when options is null. The returned Bundle carries
        // nothing taken from options.
        options.getClass();
        return new Bundle();
    }

    @Override
    public final String r() {
        String str
            = "com.google.android.gms.common.internal.service.IClientTelemetryService";
        return str;
    }

    @Override
    public final String s() {
        String str
                = "com.google.android.gms.common.telemetry.service.START";
        return str;
    }

    @Override
    public final boolean t() {
        return true;
    }
}
