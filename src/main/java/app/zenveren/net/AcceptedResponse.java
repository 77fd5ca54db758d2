/*
 * Serializable reply carrying accepted and ephemeral flags; the seenMask constructor is the
 * deserialization entry point, where each bit marks a field the input contained, and equals,
 * hashCode and toString compare and print both flags.
 */
package app.zenveren.net;

import nd.Serializable;
import rd.PluginExceptionsKt;

@Serializable
public final class AcceptedResponse {
    public static final AcceptedResponse$Companion Companion = new AcceptedResponse$Companion();
    public final boolean accepted;
    public final boolean ephemeral;

    public AcceptedResponse(int seenMask, boolean accepted, boolean ephemeral) {
        // Bit 0 (accepted) is required; without it the missing-field error is raised with the
        // expected mask 1.
        if ((seenMask & 1) == 0) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 1, AcceptedResponseSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.accepted = accepted;
        // Bit 1 is optional: seenMask 1 leaves ephemeral false whatever value was passed in.
        if ((seenMask & 2) == 0) {
            this.ephemeral = false;
        } else {
            this.ephemeral = ephemeral;
        }
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AcceptedResponse)) {
            return false;
        }
        AcceptedResponse acceptedResponse = (AcceptedResponse) other;
        return this.accepted == acceptedResponse.accepted && this.ephemeral == acceptedResponse.ephemeral;
    }

    public int hashCode() {
        int result = Boolean.hashCode(this.accepted) * 31;
        return Boolean.hashCode(this.ephemeral) + result;
    }

    public String toString() {
        return "AcceptedResponse(accepted=" + this.accepted + ", ephemeral=" + this.ephemeral + ")";
    }
}
