/*
 * Returns the shared ProviderSerializer instance on each serializer() call.
 */
package app.chat;

public final class SerializerProvider {
    public final nd.a_2 serializer() {
        return ProviderSerializer.INSTANCE;
    }
}
