/*
 * Runs one of two suspend jobs, chosen by the constructor used. Mode 0 shows a short Toast about
 * forwarded messages. Mode 1 reads an image from a content Uri and returns a downsampled Bitmap,
 * turned to its EXIF orientation, or null. invoke calls create, which builds a fresh job with the
 * same fields, and then runs invokeSuspend on it, and neither path returns the suspended marker,
 * so each finishes within one invokeSuspend call.
 */
package app.zenveren.ui3;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.widget.Toast;

import app.chat.FileUtils;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Result.Failure;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.jvm.functions.Function2;
import util.HashUtil;

import java.io.InputStream;
import java.util.List;

public final class LoadBitmapJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int mode;
    public final Context context;
    /**
     * Holds the forwarding list in mode 0 and the image Uri in mode 1; flag picks the message in
     * mode 0 and the size limit in mode 1.
     */
    public final Object data;
    public final boolean flag;

    public LoadBitmapJob(Context context, boolean flag, List forwardingList, Continuation continuation) {
        super(2, continuation);
        this.mode = 0;
        this.context = context;
        this.flag = flag;
        this.data = forwardingList;
    }

    public LoadBitmapJob(Context context, Uri uri, boolean isBm, Continuation continuation) {
        super(2, continuation);
        this.mode = 1;
        this.context = context;
        this.data = uri;
        this.flag = isBm;
    }

    @Override
    public final Continuation create(Object o, Continuation continuation) {
        switch (mode) {
            case 0: {
                List forwardingList = (List) data;
                return new LoadBitmapJob(context, flag, forwardingList, continuation);
            }
            default: {
                Uri imageUri = (Uri) data;
                return new LoadBitmapJob(context, imageUri, flag, continuation);
            }
        }
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        switch (mode) {
            case 0: {
                CoroutineScope scope = (CoroutineScope) o;
                Continuation continuation = (Continuation) o2;
                LoadBitmapJob job = (LoadBitmapJob) create(scope, continuation);
                Unit unit = Unit.INSTANCE;
                // Mode 0 discards the job's result and returns Unit, while mode 1 returns what
                // invokeSuspend yields: the Bitmap or null.
                job.invokeSuspend(unit);
                return unit;
            }
            default: {
                CoroutineScope scope = (CoroutineScope) o;
                Continuation continuation = (Continuation) o2;
                return ((LoadBitmapJob) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (mode) {
            case 0: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                f9.a_2.U(obj);
                // If flag is true, the text counts the chats the list was forwarded to. Otherwise
                // a fixed message is shown.
                Toast.makeText(context,
                    flag ? HashUtil.countText(((List) data).size(), "Diteruskan ke ", " chat.") : "Pesan ini tidak bisa diteruskan.",
                    Toast.LENGTH_SHORT).show();
                return Unit.INSTANCE;
            }
            default: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                f9.a_2.U(obj);
                Uri uri = (Uri) data;
                // A flag of true caps decoding near 1024 pixels, and false caps it near 1600.
                int maxDim = flag ? 1024 : 1600;
                ImageVector imageVector = EditorComposables.CropIcon;
                Object result;
                try {
                    ContentResolver resolver = context.getContentResolver();
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    // This first pass reads only the dimensions, so no pixel memory is allocated;
                    // each later pass opens a new stream because this one has been consumed.
                    bounds.inJustDecodeBounds = true;
                    InputStream in = resolver.openInputStream(uri);
                    if (in != null) {
                        try {
                            BitmapFactory.decodeStream(in, null, bounds);
                        } catch (Throwable th) {
                            // On an error, the stream and the error go to f9.a_2.r before the
                            // rethrow; on success the stream is closed directly.
                            f9.a_2.r(in, th);
                            throw th;
                        }
                        in.close();
                    }
                    // Zero or negative bounds mean the data could not be read as an image, so the
                    // job returns null early.
                    if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                        return null;
                    }
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    int maxSide = Math.max(bounds.outWidth, bounds.outHeight);
                    kotlin.text.Regex delegatedProperty = FileUtils.SAFE_NAME_REGEX;
                    // Halve the image until its longer side would drop below maxDim.
                    int sampleSize = 1;
                    // Example: a 4000-pixel longer side with maxDim 1600 gives 4000/2 = 2000 ≥
                    // 1600, so sampleSize becomes 2, then 4000/4 = 1000 < 1600 stops; sampleSize
                    // stays a power of two and the decoded side, about 2000, can exceed maxDim.
                    while (maxSide / (sampleSize * 2) >= maxDim) {
                        sampleSize *= 2;
                    }
                    opts.inSampleSize = sampleSize;
                    // ARGB_8888 keeps full color and alpha at four bytes per pixel.
                    opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

                    InputStream inputStream = resolver.openInputStream(uri);
                    if (inputStream == null) {
                        return null;
                    }
                    Bitmap decoded;
                    try {
                        decoded = BitmapFactory.decodeStream(inputStream, null, opts);
                    } catch (Throwable th) {
                        f9.a_2.r(inputStream, th);
                        throw th;
                    }
                    inputStream.close();
                    // A null decode after valid bounds also ends the job with null rather than an
                    // exception.
                    if (decoded == null) {
                        return null;
                    }

                    // A third stream reads the EXIF Orientation tag, which defaults to 1 when
                    // absent; errors here are caught locally, so a failed EXIF read still keeps
                    // the decoded image.
                    Object orientation;
                    try {
                        InputStream exifIn = resolver.openInputStream(uri);
                        if (exifIn == null) {
                            orientation = null;
                        } else {
                            try {
                                orientation = new ExifInterface(exifIn).getAttributeInt("Orientation", 1);
                            } catch (Throwable th) {
                                f9.a_2.r(exifIn, th);
                                throw th;
                            }
                            exifIn.close();
                        }
                    } catch (Throwable th) {
                        orientation = f9.a_2.x(th);
                    }
                    // A Failure outcome and a null stream both lead to orientation 1 being passed
                    // to FileUtils.applyExifOrientation.
                    Integer exifOrientation = (Integer) (orientation instanceof Failure ? null : orientation);
                    result = FileUtils.applyExifOrientation(decoded, exifOrientation != null ? exifOrientation.intValue() : 1);
                } catch (Throwable th) {
                    result = f9.a_2.x(th);
                }
                // Errors anywhere in the decode path are caught above; a Result Failure outcome
                // becomes null, so callers see a Bitmap or null instead of an exception.
                if (result instanceof Failure) {
                    result = null;
                }
                return (Bitmap) result;
            }
        }
    }
}
