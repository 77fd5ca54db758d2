/*
 * Immutable value holding a latitude, longitude, accuracy and receive time, with value-based
 * equality, hashing and a readable string form.
 */
package app.chat;

import hashing.HashUtil;

public final class MeetLocation {
    public final int accuracyM;
    public final double latitude;
    public final double longitude;
    public final long receivedAt;

    public MeetLocation(double latitude, double longitude, int accuracyM, long receivedAt) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracyM = accuracyM;
        this.receivedAt = receivedAt;
    }

    /**
     * Doubles are compared with Double.compare, so two NaN latitudes count as equal while 0.0 and
     * -0.0 do not.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MeetLocation)) {
            return false;
        }
        MeetLocation meetLocation = (MeetLocation) other;
        if (Double.compare(this.latitude, meetLocation.latitude) != 0) {
            return false;
        }
        return Double.compare(this.longitude, meetLocation.longitude) == 0 && this.accuracyM == meetLocation.accuracyM && this.receivedAt == meetLocation.receivedAt;
    }

    /**
     * Double.hashCode agrees with Double.compare equality, so objects equal under equals get equal
     * hashes; all four fields feed the result.
     */
    public final int hashCode() {
        return Long.hashCode(this.receivedAt) + HashUtil.combine(this.accuracyM, (Double.hashCode(this.longitude) + (Double.hashCode(this.latitude) * 31)) * 31, 31);
    }

    /**
     * Produces e.g. MeetLocation(lat=52.1, lon=4.3, accuracyM=15, receivedAt=1000), with the
     * fields in that order.
     */
    public final String toString() {
        double lat = this.latitude;
        double lon = this.longitude;
        int accuracy = this.accuracyM;
        long received = this.receivedAt;
        StringBuilder sb = new StringBuilder("MeetLocation(lat=");
        sb.append(lat);
        sb.append(", lon=");
        sb.append(lon);
        sb.append(", accuracyM=");
        sb.append(accuracy);
        sb.append(", receivedAt=");
        sb.append(received);
        sb.append(")");
        return sb.toString();
    }
}
