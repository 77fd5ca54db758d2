/*
 * Returns the single shared ScheduledMessageSerializer instance from its serializer method.
 */
package app.chat;

import nd.KSerializer;

public final class AttachmentPointerCompanion {
   public final KSerializer serializer() {
      return ScheduledMessageSerializer.INSTANCE;
   }
}
