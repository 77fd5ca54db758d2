package app.chat;

import app.db.DatabaseHelper;
import app.zenveren.ui.ActionLambda;
import app.zenveren.ui.SuspendTask;
import app.zenveren.ui2.MultiStepCoroutine;
import cd.CoroutineScope;
import cd.y_2;
import d2.j1_2;
import d2.k0_2;
import dc.Unit;
import f9.a_2;
import hc.Continuation;
import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import jc.SuspendLambda;
import rc.Function2;
import x.e_2;

/**
 * One class serves two coroutine bodies, and classId picks which of them create, invoke and
 * invokeSuspend run.
 */
public final class ImportFileStreamCoroutine extends SuspendLambda implements Function2 {
   // Selects which of the two merged lambda bodies this instance runs.
   public final int classId;
   public Object L$0;
   public final Object p0;
   public final Object p1;
   public final Serializable p2;
   public final Object p3;

   /**
    * Body 0 reads the file into an attachment, and L$0 holds the File from the start.
    */
   public ImportFileStreamCoroutine(File file, DatabaseHelper databaseHelper, String name, String typeName, String mimeType, Continuation completion) {
      super(2, completion);
      this.classId = 0;
      this.L$0 = file;
      this.p0 = databaseHelper;
      this.p1 = name;
      this.p2 = typeName;
      this.p3 = mimeType;
   }

   /**
    * L$0 stays unset for body 1 until create stores the coroutine scope in it.
    */
   public ImportFileStreamCoroutine(e_2 target, j1_2 coordinates, k0_2 nodeHolder, ActionLambda action, Continuation completion) {
      super(2, completion);
      this.classId = 1;
      this.p0 = target;
      this.p1 = coordinates;
      this.p2 = nodeHolder;
      this.p3 = action;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      switch (this.classId) {
         case 0:
            return new ImportFileStreamCoroutine((File) this.L$0, (DatabaseHelper) this.p0, (String) this.p1, (String) this.p2, (String) this.p3, completion);
         default: {
            ImportFileStreamCoroutine coroutine = new ImportFileStreamCoroutine((e_2) this.p0, (j1_2) this.p1, (k0_2) this.p2, (ActionLambda) this.p3, completion);
            coroutine.L$0 = value;
            return coroutine;
         }
      }
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Each call builds a fresh copy through create and then starts it with Unit.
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
            case 0: {
               a_2.U(result);
               // The stream is opened outside the try block, so a missing file throws before
               // readAttachment runs.
               FileInputStream stream = new FileInputStream((File) this.L$0);
               DatabaseHelper databaseHelper = (DatabaseHelper) this.p0;
               String name = (String) this.p1;
               String typeName = (String) this.p2;
               String mimeType = (String) this.p3;
               MediaAttachment attachment;
               try {
                  // The type string is turned into an AttachmentType before the read.
                  attachment = DatabaseHelper.readAttachment(databaseHelper, name, stream, AttachmentType.fromValue(typeName), mimeType);
               } catch (Throwable e) {
                  try {
                     throw e;
                  } finally {
                     // On failure, the stream and the error go to a_2.r, and the original error is
                     // then rethrown.
                     a_2.r(stream, e);
                  }
               }
               // On success the stream is closed before returning; if close throws, the attachment
               // is lost.
               stream.close();
               return attachment;
            }
            default: {
               a_2.U(result);
               CoroutineScope scope = (CoroutineScope) this.L$0;
               e_2 target = (e_2) this.p0;
               // The MultiStepCoroutine job starts first and its handle is dropped; only the
               // SuspendTask job is returned.
               y_2.w(scope, null, null, new MultiStepCoroutine(target, (j1_2) this.p1, (k0_2) this.p2, null, 10), 3);
               return y_2.w(scope, null, null, new SuspendTask(target, (ActionLambda) this.p3, null, 16), 3);
            }
         }
      } catch (Throwable thrown) {
         // Every Throwable leaves unchanged, checked ones included.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them, as the Kotlin-compiled code does.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
