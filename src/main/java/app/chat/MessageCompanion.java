/*
 * Returns the single shared LinkPreviewSerializer instance from its serializer method.
 */
package app.chat;

import nd.KSerializer;

public final class MessageCompanion {
   public final KSerializer serializer() {
      return LinkPreviewSerializer.INSTANCE;
   }
}
