/*
 * Runs one of three jobs selected by kind: reading a content Uri, or its JPEG bytes, and passing
 * the stream to DatabaseHelper.upload; stopping and discarding the current voice recording; or
 * publishing or deleting a pending MediaStore row. Each constructor fixes kind and fills flag,
 * first, second and sometimes target with that job's inputs. create copies those inputs into a new
 * instance bound to a fresh continuation. invoke calls create and then invokeSuspend, which does
 * all of the work in a single step with no suspension point. Checked exceptions leave through
 * sneakyThrow.
 */
package app.chat;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import androidx.compose.runtime.MutableState;
import app.db.DatabaseHelper;
import app.zenveren.ZenverenApp;
import androidx.compose.foundation.shape.RoundedCornerShape;
import app.zenveren.ui3.ChatScreenKt;
import app.zenveren.ui3.FileNames;
import app.media.RecordingResult;
import app.media.VoiceRecorder;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PhotoFileCopyTask extends SuspendLambda implements Function2<Object, Object, Object> {
    // 0: opens a content Uri and hands it to DatabaseHelper.upload,
    // 1: discards the current voice recording,
    // 2: publishes (flag set) or deletes a pending MediaStore entry.
    public final int kind;
    /**
     * DatabaseHelper for kind 0, ZenverenApp for kind 1, and for kind 2 the CoroutineScope that
     * create stores.
     */
    public Object target;
    /**
     * Meaning depends on kind: for 0 it picks the JPEG path over the raw stream, for 1 it decides
     * whether anything is done, for 2 it chooses publishing over deleting.
     */
    public final boolean flag;
    /**
     * A Uri for kinds 0 and 2, a VoiceRecorder for kind 1.
     */
    public final Object first;
    /**
     * For kind 0, the string that becomes upload's second argument; a MutableState for kind 1; a
     * ContentResolver for kind 2.
     */
    public final Object second;

    public PhotoFileCopyTask(DatabaseHelper databaseHelper, boolean z, Uri uri, String str, Continuation continuation) {
        super(2, continuation);
        this.kind = 0;
        this.target = databaseHelper;
        this.flag = z;
        this.first = uri;
        this.second = str;
    }

    /**
     * target is left unset here; create fills it with the scope it receives.
     */
    public PhotoFileCopyTask(boolean z, ContentResolver contentResolver, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.kind = 2;
        this.flag = z;
        this.second = contentResolver;
        this.first = uri;
    }

    public PhotoFileCopyTask(boolean z, ZenverenApp zenverenApp, VoiceRecorder voiceRecorder, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.kind = 1;
        this.flag = z;
        this.target = zenverenApp;
        this.first = voiceRecorder;
        this.second = mutableState;
    }

    /**
     * Builds a task of the same kind from the stored inputs. Only kind 2 keeps obj, placing it in
     * target; kinds 0 and 1 ignore it.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0: {
                DatabaseHelper databaseHelper = (DatabaseHelper) this.target;
                Uri uri = (Uri) this.first;
                String str = (String) this.second;
                return new PhotoFileCopyTask(databaseHelper, this.flag, uri, str, continuation);
            }
            case 1: {
                ZenverenApp zenverenApp = (ZenverenApp) this.target;
                VoiceRecorder voiceRecorder = (VoiceRecorder) this.first;
                MutableState mutableState = (MutableState) this.second;
                return new PhotoFileCopyTask(this.flag, zenverenApp, voiceRecorder, mutableState, continuation);
            }
            default: {
                ContentResolver contentResolver = (ContentResolver) this.second;
                Uri uri2 = (Uri) this.first;
                PhotoFileCopyTask copyUriTask = new PhotoFileCopyTask(this.flag, contentResolver, uri2, continuation);
                copyUriTask.target = obj;
                return copyUriTask;
            }
        }
    }

    /**
     * obj must be a CoroutineScope and obj2 a Continuation, in that order. Kind 1 drops the
     * invokeSuspend result and returns Unit; the other kinds return what invokeSuspend returns.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return ((PhotoFileCopyTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 1: {
                PhotoFileCopyTask task = (PhotoFileCopyTask) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                task.invokeSuspend(unit);
                return unit;
            }
            default:
                return ((PhotoFileCopyTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            switch (this.kind) {
                case 0: {
                    Uri uri = (Uri) this.first;
                    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    // invoke passes Unit, so this throws only if the task is started with a failed
                    // result.
                    ResultKt.throwOnFailure(obj);
                    DatabaseHelper databaseHelper = (DatabaseHelper) this.target;
                    // The resolver is taken from the helper's app field, which is cast to
                    // ZenverenApp.
                    ContentResolver contentResolver = ((ZenverenApp) databaseHelper.app).getContentResolver();
                    Triple triple;
                    if (this.flag) {
                        // The JPEG path reads every byte up front and serves them from memory
                        // under a fixed name and MIME type.
                        byte[] bytes = DatabaseHelper.readJpegBytes(databaseHelper, uri);
                        triple = new Triple(new ByteArrayInputStream(bytes), "foto.jpg", "image/jpeg");
                    } else {
                        InputStream stream = contentResolver.openInputStream(uri);
                        // openInputStream can return null; that case becomes an IOException, which
                        // reaches the caller through sneakyThrow.
                        if (stream == null) {
                            throw new IOException("file tidak bisa dibuka");
                        }
                        String fileName = databaseHelper.queryFileName(uri);
                        // When the provider reports no name, the fallback "file" still goes
                        // through sanitize.
                        String cleanName = FileNames.sanitize(fileName == null ? "file" : fileName);
                        String mime = contentResolver.getType(uri);
                        // An unknown type falls back to the generic binary MIME type.
                        triple = new Triple(stream, cleanName, mime == null ? "application/octet-stream" : mime);
                    }
                    InputStream input = (InputStream) triple.getFirst();
                    String name = (String) triple.getSecond();
                    String type = (String) triple.getThird();
                    // The stream is handed over still open, and upload's return value becomes this
                    // task's result.
                    return DatabaseHelper.upload(databaseHelper, (String) this.second, input, name, type);
                }
                case 1: {
                    CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(obj);
                    // With flag false the recorder, state and audio session are left alone and
                    // only Unit is returned.
                    if (this.flag) {
                        VoiceRecorder voiceRecorder = (VoiceRecorder) this.first;
                        MutableState mutableState = (MutableState) this.second;
                        RoundedCornerShape cornerRadii = ChatScreenKt.getCornerShape();
                        // stopRecording may return null, and its file may be null; either case
                        // skips deletion, and the result of delete is not checked.
                        RecordingResult recording = voiceRecorder.stopRecording();
                        if (recording != null) {
                            File file = (File) recording.file;
                            if (file != null) {
                                file.delete();
                            }
                        }
                        // Clearing lastResult leaves the recorder without a reference to the file
                        // that was just removed.
                        voiceRecorder.lastResult = null;
                        // Writing false triggers recomposition in any Compose reader of this state
                        // before the audio session is released.
                        mutableState.setValue(Boolean.FALSE);
                        ((ZenverenApp) this.target).getAudioSession().release();
                    }
                    return Unit.INSTANCE;
                }
                default: {
                    Uri uri2 = (Uri) this.first;
                    ContentResolver contentResolver2 = (ContentResolver) this.second;
                    CoroutineScope coroutineScope = (CoroutineScope) this.target;
                    CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(obj);
                    Object outcome;
                    if (this.flag) {
                        ContentValues contentValues = new ContentValues();
                        // Setting is_pending to 0 makes the MediaStore item visible; the outcome
                        // is the number of updated rows, for example 1 when the Uri matches one
                        // item.
                        contentValues.put("is_pending", new Integer(0));
                        int updated = contentResolver2.update(uri2, contentValues, null, null);
                        outcome = new Integer(updated);
                    } else {
                        Object deleted;
                        // Only the delete path catches errors. A thrown error becomes a Result
                        // failure value instead of escaping, while an update failure propagates.
                        try {
                            int count = contentResolver2.delete(uri2, null, null);
                            deleted = new Integer(count);
                        } catch (Throwable e) {
                            deleted = ResultKt.createFailure(e);
                        }
                        // boxResult receives either a boxed row count or the failure object built
                        // above.
                        outcome = FileUtils.boxResult(deleted);
                    }
                    return outcome;
                }
            }
        } catch (Throwable throwable) {
            // Every throwable, checked or unchecked, is rethrown unchanged.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions (such as IOException) that invokeSuspend cannot declare.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is. The
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
