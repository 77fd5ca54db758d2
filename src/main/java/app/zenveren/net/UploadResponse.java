/*
 * Serializable reply to a key upload holding the uploaded count; the serializer builds it through
 * the seenMask constructor, and equals, hashCode and toString rest on that count.
 */
package app.zenveren.net;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class UploadResponse {
    public static final UploadResponse$Companion Companion = new UploadResponse$Companion();
    public final int uploaded;

    public UploadResponse(int seenMask, int uploaded) {
        // Bit 0 must be set; a reply without the uploaded field ends in the missing-field error
        // rather than zero.
        if ((seenMask & 1) == 0) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 1, UploadResponseSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.uploaded = uploaded;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UploadResponse)) {
            return false;
        }
        return this.uploaded == ((UploadResponse) other).uploaded;
    }

    public int hashCode() {
        return Integer.hashCode(this.uploaded);
    }

    public String toString() {
        return "UploadResponse(uploaded=" + this.uploaded + ")";
    }
}
