/*
 * Opens a staged file and reads it into a MediaAttachment through DatabaseHelper.readAttachment
 * inside a coroutine. The constructor fixes the file, helper, name, type name and MIME type;
 * invoke makes a fresh instance through create and runs its invokeSuspend, which opens the stream,
 * maps the type name with AttachmentType.fromValue and returns the attachment.
 */
package app.chat;

import app.db.DatabaseHelper;
import f9.a_2;
import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Reads a staged file into an attachment. R8 merged a library coroutine into this class as body 1;
 * that body is the library's own code and went, so classId is always 0.
 */
public final class ImportFileStreamCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   // Selects which of the two merged lambda bodies this instance runs.
   public final int classId;
   public Object L$0;
   public final Object p0;
   public final Object p1;
   /**
    * Declared Serializable, but the constructor only ever stores the type-name String here, and
    * invokeSuspend casts it back.
    */
   public final Serializable p2;
   public final Object p3;

   public ImportFileStreamCoroutine(File file, DatabaseHelper databaseHelper, String name, String typeName, String mimeType, Continuation completion) {
      super(2, completion);
      this.classId = 0;
      this.L$0 = file;
      this.p0 = databaseHelper;
      this.p1 = name;
      this.p2 = typeName;
      this.p3 = mimeType;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new ImportFileStreamCoroutine((File) this.L$0, (DatabaseHelper) this.p0, (String) this.p1, (String) this.p2, (String) this.p3, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      int id = this.classId;
      CoroutineScope coroutineScope = (CoroutineScope) scope;
      Continuation continuation = (Continuation) completion;
      switch (id) {
         case 0:
            return ((ImportFileStreamCoroutine) this.create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
         default:
            return ((ImportFileStreamCoroutine) this.create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      try {
         switch (this.classId) {
            default: {
               a_2.U(result);
               // If the file cannot be opened, the exception bypasses the inner handler and
               // reaches the outer catch with no stream to close.
               FileInputStream stream = new FileInputStream((File) this.L$0);
               DatabaseHelper databaseHelper = (DatabaseHelper) this.p0;
               String name = (String) this.p1;
               String typeName = (String) this.p2;
               String mimeType = (String) this.p3;
               MediaAttachment attachment;
               try {
                  // fromValue runs inside the try, so a failure mapping the type name also goes
                  // through the handler below.
                  attachment = DatabaseHelper.readAttachment(databaseHelper, name, stream, AttachmentType.fromValue(typeName), mimeType);
               } catch (Throwable e) {
                  try {
                     throw e;
                  } finally {
                     // Called with the open stream and the caught error before that error
                     // propagates.
                     a_2.r(stream, e);
                  }
               }
               // Only the success path closes the stream here; an IOException from close
               // propagates and the attachment is discarded.
               stream.close();
               return attachment;
            }
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them, as the Kotlin-compiled code does.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast is unchecked under erasure, so the throw happens here; the RuntimeException
      // return type only lets callers write throw sneakyThrow(...).
      throw (T) thrown;
   }
}
