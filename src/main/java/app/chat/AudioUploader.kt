package app.chat

import app.zenveren.net.KontakUtils
import java.io.File
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.Request
import storage.DatabaseHelper
import upload.ProgressRequestBody

/**
 * Upload helpers for voice-note audio. [saveAudio] hands the file to [DatabaseHelper]
 * as "suara.m4a". [upload] POSTs the file to the base URL, tracks its progress in
 * `uploads` while it runs and returns the `id` field of the JSON response.
 */
internal object AudioUploader {

    suspend fun saveAudio(
        dataRepository: DatabaseHelper,
        audioToken: String,
        encryptedFile: File,
    ) = dataRepository.uploadStream(
        relayToken = audioToken,
        bytes = encryptedFile.inputStream(),
        filename = "suara.m4a",
        mimeType = "audio/mp4",
    )

    suspend fun upload(
        dataRepository: DatabaseHelper,
        audioToken: String,
        encryptedFile: File,
    ): String {
        val request = Request.Builder().url(dataRepository.baseUrl).method(
            method = "POST",
            body = ProgressRequestBody(encryptedFile) { progress ->
                dataRepository.uploads.update { it + (audioToken to progress) }
            },
        ).build()

        // The entry starts at 0 so progress is visible before the first bytes are sent.
        dataRepository.uploads.update { it + (audioToken to 0f) }
        return try {
            val response = dataRepository.client.newCall(request).execute()
            response.use {
                // Any non-2xx status throws with the HTTP code, and use still closes the response.
                if (!it.isSuccessful) throw UploadRejectedException(
                    it.code
                )
                val body = it.body!!
                val json = KontakUtils.cachedLazy.parseToJsonElement(body.string()).jsonObject
                // A response without an "id" field throws.
                json["id"]!!.jsonPrimitive.content
            }
        } finally {
            // The progress entry is removed on success, on rejection and on any exception.
            dataRepository.uploads.update { it - audioToken }
        }
    }
}
