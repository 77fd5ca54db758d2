package app.zenveren.net;

import kotlinx.serialization.KSerializer;

/** UploadResponse.Companion: kotlinx.serialization finds the serializer through it. */
public final class UploadResponse$Companion {
    public final KSerializer<UploadResponse> serializer() {
        return UploadResponseSerializer.INSTANCE;
    }
}
