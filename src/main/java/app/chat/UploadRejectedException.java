/*
 * An IOException that keeps the status code in a public field and also passes it, with a fixed
 * prefix, to HashUtil.concat to build its message.
 */
package app.chat;

import app.util.HashUtil;
import java.io.IOException;

public final class UploadRejectedException extends IOException {
   public final int statusCode;

   public UploadRejectedException(int statusCode) {
      super(HashUtil.concat(statusCode, "unggah ditolak: "));
      this.statusCode = statusCode;
   }
}
