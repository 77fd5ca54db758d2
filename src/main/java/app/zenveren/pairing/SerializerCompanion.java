package app.zenveren.pairing;

import kotlinx.serialization.KSerializer;

/**
 * Hands out the single StoredWebChannelSerializer instance, typed as a KSerializer.
 */
public final class SerializerCompanion {
    public final KSerializer serializer() {
        return StoredWebChannelSerializer.INSTANCE;
    }
}
