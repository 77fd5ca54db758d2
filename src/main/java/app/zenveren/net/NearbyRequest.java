/*
 * Request body giving a latitude, longitude and radius in kilometres; app code uses the
 * three-argument constructor, deserialization uses the seenMask one, and equality and hashing
 * cover all three fields.
 */
package app.zenveren.net;

import nd.Serializable;
import rd.PluginExceptionsKt;

@Serializable
public final class NearbyRequest {
    public static final NearbyRequest$Companion Companion = new NearbyRequest$Companion();
    public final double lat;
    public final double lon;
    public final int radiusKm;

    public NearbyRequest(double lat, double lon, int radiusKm) {
        this.lat = lat;
        this.lon = lon;
        this.radiusKm = radiusKm;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NearbyRequest)) {
            return false;
        }
        NearbyRequest nearbyRequest = (NearbyRequest) other;
        // Double.compare makes NaN equal itself and 0.0 differ from -0.0, matching
        // Double.hashCode.
        return Double.compare(this.lat, nearbyRequest.lat) == 0 && Double.compare(this.lon, nearbyRequest.lon) == 0 && this.radiusKm == nearbyRequest.radiusKm;
    }

    public int hashCode() {
        int result = Double.hashCode(this.lat) * 31;
        // Combines as 31*(31*h(lat)+h(lon))+h(radiusKm), so the order of fields matters.
        int withLon = (Double.hashCode(this.lon) + result) * 31;
        return Integer.hashCode(this.radiusKm) + withLon;
    }

    public String toString() {
        return "NearbyRequest(lat=" + this.lat + ", lon=" + this.lon + ", radiusKm=" + this.radiusKm + ")";
    }

    public NearbyRequest(int seenMask, double lat, double lon, int radiusKm) {
        // Mask 7 covers bits 0 to 2, so all fields are required; e.g. mask 3, which lacks
        // radiusKm, throws.
        if (7 != (seenMask & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 7, NearbyRequestSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.lat = lat;
        this.lon = lon;
        this.radiusKm = radiusKm;
    }
}
