/*
 * Returns the single shared AttachmentRefSerializer instance from its serializer method.
 */
package app.chat;

import nd.KSerializer;

public final class MessageCompanion2 {
   public final KSerializer serializer() {
      return AttachmentRefSerializer.INSTANCE;
   }
}
