/*
 * Serializable reply holding one activated flag, built through a seenMask constructor during
 * deserialization and compared, hashed and printed by that flag alone.
 */
package app.zenveren.net;

import nd.Serializable;
import rd.PluginExceptionsKt;

@Serializable
public final class ActivationResponse {
    public static final ActivationResponse$Companion Companion = new ActivationResponse$Companion();
    public final boolean activated;

    public ActivationResponse(int seenMask, boolean activated) {
        // activated is required: a seenMask without bit 0, such as 0, raises the missing-field
        // error for the serializer's descriptor instead of building the object.
        if ((seenMask & 1) == 0) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 1, ActivationResponseSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.activated = activated;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ActivationResponse)) {
            return false;
        }
        ActivationResponse activationResponse = (ActivationResponse) other;
        return this.activated == activationResponse.activated;
    }

    public int hashCode() {
        return Boolean.hashCode(this.activated);
    }

    public String toString() {
        return "ActivationResponse(activated=" + this.activated + ")";
    }
}
