/*
 * Returns the shared ScheduledMessageWireSerializer instance on each serializer() call.
 */
package app.chat;

public final class ScheduledMessageSerializers {
    public final nd.a_2 serializer() {
        return ScheduledMessageWireSerializer.INSTANCE;
    }
}
