/*
 * Suspension frame for DatabaseHelper.importAttachment rather than ChatAccount; it keeps a
 * Serializable, a File, a content Uri with a ContentResolver, two strings and a MediaAttachment
 * between suspension points.
 */
package app.chat;

import android.content.ContentResolver;
import android.net.Uri;
import app.db.DatabaseHelper;
import java.io.File;
import java.io.Serializable;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ImportAttachmentContinuation extends ContinuationImpl {
   public Serializable L$0;
   public File L$1;
   public Uri L$2;
   public ContentResolver L$3;
   public String L$4;
   public String L$5;
   public MediaAttachment L$6;
   public Object result;
   public int label;
   public final DatabaseHelper this$0;

   public ImportAttachmentContinuation(DatabaseHelper databaseHelper, ContinuationImpl completion) {
      super(completion);
      this.this$0 = databaseHelper;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      // Re-entry passes null for all four parameters, so any state the method needs on resume has
      // to be in these fields already.
      return this.this$0.importAttachment(null, null, null, null, this);
   }
}
