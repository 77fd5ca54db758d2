/*
 * Checks that DatabaseHelper.uploadStream encrypts a file before it leaves the phone. The blob on
 * the server and the local copy under lampiran must be identical, must not reveal the text, and
 * must open only with the returned key. The tested layout is a 12-byte IV followed by AES-GCM
 * ciphertext with a 128-bit tag over constant associated data.
 */
package app.db

import app.zenveren.StandIn
import androidx.test.core.app.ApplicationProvider
import app.zenveren.net.ApiClientFactory
import java.io.File
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DatabaseHelperTest {
    @Test
    fun uploadedAttachmentOpensOnlyWithItsKey() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val client = ApiClientFactory.createClient().build()
        val helper = DatabaseHelper(context, client)
        // Twenty characters repeated 500 times give 10,000 bytes of known plaintext.
        val plain = "foto liburan di Bali".repeat(500).toByteArray()

        val ref = helper.uploadStream("m1", plain.inputStream(), "catatan.txt", "text/plain")

        val blob = client.newCall(Request.Builder().url(helper.baseUrl + "/" + ref.id).build()).execute().use { it.body!!.bytes() }
        // ISO-8859-1 maps each byte to one char, so the search runs over the raw bytes.
        assertFalse(String(blob, Charsets.ISO_8859_1).contains("liburan"))
        assertArrayEquals(blob, File(context.filesDir, "lampiran/" + ref.id).readBytes())
        val cipher = Cipher.getInstance("AES/GCM/NoPadding").apply {
            init(Cipher.DECRYPT_MODE, SecretKeySpec(Base64.getDecoder().decode(ref.key), "AES"), GCMParameterSpec(128, blob, 0, 12))
            updateAAD("zenveren-attachment".toByteArray())
        }
        assertArrayEquals(plain, cipher.doFinal(blob, 12, blob.size - 12))
        // ref.size is the plaintext length, 10,000, not the blob length, which is 28 bytes longer
        // for IV and tag.
        assertEquals(plain.size.toLong(), ref.size)
        // No upload progress is left once the upload has returned.
        assertEquals(emptyMap<String, Float>(), helper.uploads.value)
    }

    companion object {
        @BeforeClass @JvmStatic
        fun startServer() = StandIn.start()

        @AfterClass @JvmStatic
        fun stopServer() = StandIn.stop()
    }
}
