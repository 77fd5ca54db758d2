/*
 * Serializable reply holding a single required count, constructed by deserialization through a
 * seenMask and compared, hashed and printed by that integer.
 */
package app.zenveren.net;

import l.HashUtil;
import nd.Serializable;
import rd.PluginExceptionsKt;

@Serializable
public final class CountResponse {
    public static final CountResponse$Companion Companion = new CountResponse$Companion();
    public final int count;

    public CountResponse(int seenMask, int count) {
        // Bit 0 marks count as present; any mask without it, e.g. 2, ends in the missing-field
        // error rather than a default count.
        if ((seenMask & 1) == 0) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 1, CountResponseSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.count = count;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CountResponse)) {
            return false;
        }
        return this.count == ((CountResponse) other).count;
    }

    public int hashCode() {
        return Integer.hashCode(this.count);
    }

    public String toString() {
        return HashUtil.concat(this.count, "CountResponse(count=", ")");
    }
}
