/*
 * Returns the single GroupWireSerializer instance as this companion's serializer.
 */
package app.chat;

import kotlinx.serialization.KSerializer;

public final class SerializerCompanion {
    public final KSerializer serializer() {
        return GroupWireSerializer.INSTANCE;
    }
}
