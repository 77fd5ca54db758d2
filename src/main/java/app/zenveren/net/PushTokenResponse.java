/*
 * Serializable reply to a push-token registration holding one enabled flag; deserialization goes
 * through the seenMask constructor, and equality, hashing and printing use that flag.
 */
package app.zenveren.net;

import nd.Serializable;
import rd.PluginExceptionsKt;

@Serializable
public final class PushTokenResponse {
    public static final PushTokenResponse$Companion Companion = new PushTokenResponse$Companion();
    public final boolean enabled;

    public PushTokenResponse(int seenMask, boolean enabled) {
        // enabled is required: without bit 0 the missing-field error is raised, so no default is
        // ever assumed.
        if ((seenMask & 1) == 0) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 1, PushTokenResponseSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.enabled = enabled;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PushTokenResponse)) {
            return false;
        }
        return this.enabled == ((PushTokenResponse) other).enabled;
    }

    public int hashCode() {
        return Boolean.hashCode(this.enabled);
    }

    public String toString() {
        return "PushTokenResponse(enabled=" + this.enabled + ")";
    }
}
