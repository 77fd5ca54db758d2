package app.call

import app.zenveren.ZenverenApp
import java.io.File
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A step run by a screen's loading coroutine; kind 6 makes the photo file at [value] the own profile photo. */
class CallStepCoroutine(
    private val app: ZenverenApp,
    private val value: String,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val file = File(value)
        val bytes = withContext(Dispatchers.IO) {
            if (!file.isFile) throw IOException("foto tidak ditemukan")
            file.readBytes()
        }
        app.messenger.uploadPhoto(bytes)
    }
}
