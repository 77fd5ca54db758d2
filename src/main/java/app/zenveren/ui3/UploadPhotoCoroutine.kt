/*
 * Runs one of two suspend network jobs picked by variant, with the private constructor storing
 * each job's inputs in the shared result, payload and sink slots. Variant 0 sends a voucher
 * request built from the input state and stores the response in the target state. Variant 1 reads
 * the file into bytes on the IO dispatcher and uploads them for the given id.
 */
package app.zenveren.ui3

import android.content.Context
import androidx.compose.runtime.MutableState
import app.zenveren.ZenverenApp
import app.zenveren.net.PinVoucherRequest
import app.zenveren.net.VoucherResponse
import java.io.File
import kotlin.coroutines.Continuation
import o2.g
import t2.a
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UploadPhotoCoroutine private constructor(
    private val variant : Int,
    private val app:  ZenverenApp,
    private val result:  Any?,
    private val payload:  Any?,
    private val sink:  Any?
) : suspend () -> Unit {
    constructor(app: ZenverenApp, input: MutableState<*>, target: MutableState<*>) : this(0, app, null, input, target)

    /**
     * completion is ignored, so this builds the same instance as the three-argument form.
     */
    constructor(app: ZenverenApp, completion: Continuation<*>?, input: MutableState<*>, target: MutableState<*>) : this(app, input, target)

    constructor(app: ZenverenApp, id: String, file: File, context: Context) : this(1, app, id, file, context)

    override suspend operator fun invoke() {
        when(this.variant) {
            0 -> fetchVoucher();
            else -> uploadPhoto()
        }
    }

    private suspend fun fetchVoucher() {
        sink as MutableState<VoucherResponse?>;
        // If the request throws, sink keeps its previous value.
        sink.value = app.api().service.pinVoucher(PinVoucherRequest((payload as MutableState<t2.w_2>).value.a.g)) as VoucherResponse
    }

    private suspend fun uploadPhoto() {
        val source = payload as File;
        // The file is removed whether or not the upload succeeds.
        try {
            val data = withContext(Dispatchers.IO, Attachment(sink as Context, source, null, 0)) as ByteArray;
            app.api().updateGroupPhoto(result as String, data)
        } finally {
            source.delete()
        }
    }
}
