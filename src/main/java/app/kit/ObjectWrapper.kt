/*
 * Keeps one credential pair in the device's Block Store under the single key "zenveren.perangkat",
 * through a client the constructor creates from the app. Writes join the two fields with a colon,
 * reads split on it and check each part, and deletes remove only that key. Each method awaits the
 * Play services task, so callers suspend until it finishes and get any task failure as an
 * exception.
 */
package app.kit

import app.signal.DeviceCredentials
import app.zenveren.ZenverenApp
import com.google.android.gms.auth.blockstore.Blockstore
import com.google.android.gms.auth.blockstore.BlockstoreClient
import com.google.android.gms.auth.blockstore.DeleteBytesRequest
import com.google.android.gms.auth.blockstore.RetrieveBytesRequest
import com.google.android.gms.auth.blockstore.StoreBytesData
import java.io.IOException
import java.util.Collections
import java.util.regex.Pattern
import kotlinx.coroutines.tasks.await

/**
 * The delegate type depends on kind. Each method casts delegate to the type it needs, so calling a
 * method meant for another kind fails the cast. Kind 24 is the device's Block Store; the library kinds
 * merged into this class are the libraries' own classes (README).
 */
open class ObjectWrapper {
    @JvmField
    val kind: Int

    @JvmField
    var delegate: Any? = null

    constructor(app: ZenverenApp) {
        kind = 24
        delegate = Blockstore.getClient(app)
    }

    suspend fun deleteDeviceCredentials() {
        val client = delegate as BlockstoreClient
        val keys = listOf("zenveren.perangkat")
        // setDeleteAll(false) limits the removal to the listed key, so other Block Store entries
        // are left in place.
        val request = DeleteBytesRequest.Builder().setKeys(keys).setDeleteAll(false).build()
        val task = client.deleteBytes(request)
        task.await()
    }

    /**
     * A missing or malformed entry gives null rather than an exception; only the awaited task can
     * throw.
     */
    @Throws(IOException::class)
    suspend fun readDeviceCredentials(): DeviceCredentials? {
        val keys = listOf("zenveren.perangkat")
        val request = RetrieveBytesRequest.Builder().setKeys(keys).setRetrieveAll(false).build()
        val client = delegate as BlockstoreClient
        val task = client.retrieveBytes(request)
        val response = task.await()
        // If nothing is stored under the key, the result is null.
        val data = Collections.unmodifiableMap(response.blockstoreDataMap)["zenveren.perangkat"] ?: return null
        // Stored as "<deviceId>:<secret>"
        val parts = String(data.bytes, Charsets.UTF_8).split(":")
        // The id must be exactly eight uppercase letters or digits, so "abcd1234" or a
        // nine-character id gives null.
        val deviceId = parts.getOrNull(0)
            ?.takeIf { Pattern.compile("^[0-9A-Z]{8}$").matcher(it).matches() }
            ?: return null
        val rawSecret = parts.getOrNull(1) ?: return null
        // Non-digits are dropped before counting, so 30 digits with dashes between them still
        // pass, while 29 digits give null.
        val secret = rawSecret.filter { it.isDigit() }.takeIf { it.length == 30 }
        // Requiring exactly two parts rejects a value with a second colon, such as "ABCD1234:<30
        // digits>:x".
        if (secret != null && parts.size == 2) {
            return DeviceCredentials(deviceId, secret)
        }
        return null
    }

    suspend fun storeDeviceCredentials(credentials: DeviceCredentials) {
        val client = delegate as BlockstoreClient
        // The pin comes first and the recovery code second, and reading parses them back only if
        // they meet its id and 30-digit rules.
        val bytes = (credentials.pin + ":" + credentials.recoveryCode).toByteArray(Charsets.UTF_8)
        // The entry is not marked for cloud backup.
        val data = StoreBytesData.Builder().setBytes(bytes).setShouldBackupToCloud(false).setKey("zenveren.perangkat").build()
        val task = client.storeBytes(data)
        task.await()
    }
}
