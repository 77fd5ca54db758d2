/*
 * Hands out the single WebhookDeliverySerializer instance on every serializer() call.
 */
package app.chat;

import kotlinx.serialization.KSerializer;

public final class Serializers {
    public final KSerializer serializer() {
        return WebhookDeliverySerializer.INSTANCE;
    }
}
