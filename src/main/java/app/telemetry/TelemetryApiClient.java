/*
 * Defines the shared client-telemetry API descriptor. It is built from its name, a
 * TelemetryClientBuilder of kind 0 and an h_2 made with 7. The client class passes its context, an
 * API and connection callbacks unchanged to f_2.
 */
package app.telemetry;

import android.content.Context;

import j7.l_2;

import s4.h_2;

import x8.e_2;
import x8.f_2;

public final class TelemetryApiClient extends f_2 {
    public static final l_2 telemetryApi
            = new l_2(
                    "ClientTelemetry.API",
                    new TelemetryClientBuilder(0),
                    new h_2(7));

    public TelemetryApiClient(Context context, l_2 api,
                              x8.b_2 connectionCallbacks,
                              e_2 connectionFailedListener) {
        super(context,
                api, connectionCallbacks, connectionFailedListener);
    }
}
