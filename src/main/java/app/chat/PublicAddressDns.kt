/*
 * Resolves host names for OkHttp, keeping only publicly routable addresses, and also validates
 * group packages and copies attachments out of content URIs. lookup asks the system resolver,
 * drops loopback, private, link-local, multicast and several reserved ranges, and fails if nothing
 * remains. isValidPackage checks the group id, name, version and member list. exportAttachment
 * reads a content URI's display name, then streams its bytes into a file on the IO dispatcher.
 */
package app.chat

import android.net.Uri
import android.provider.OpenableColumns
import app.zenveren.ZenverenApp
import java.io.File
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Dns

class PublicAddressDns : Dns {
    companion object {
        val TERTIARY: PublicAddressDns = PublicAddressDns()

        val QUATERNARY: PublicAddressDns = PublicAddressDns()

        val SECONDARY: PublicAddressDns = PublicAddressDns()

        val PRIMARY: PublicAddressDns = PublicAddressDns()

        /**
         * An id counts only if it equals its own canonical lowercase form, so uppercase ids pass;
         * "1-2-3-4-5" parses but prints as 00000001-0002-0003-0004-000000000005 and is rejected.
         */
        fun isUuid(id: String): Boolean = runCatching {
            UUID.fromString(id).toString() == id.lowercase()
        }.getOrDefault(false)

        /** Validates a group package. */
        fun isValidPackage(group: GroupWire): Boolean {
            val members = group.members
            if (!isUuid(group.id)) return false
            // A name made only of control characters and spaces trims to empty and fails.
            val title = group.name.filterNot { it.isISOControl() }.trim().take(60)
            // Members must number from 1 to 250, and the version must be at least 1.
            if (title.isEmpty() || group.version < 1 ||
                members.isEmpty() || members.size > 250) return false
            if (members.isEmpty()) return false
            // Every member id must be a UUID and no id may repeat; the package carries ids only.
            return members.all { isUuid(it) } &&
                members.toSet().size == members.size
        }
    }

    override fun lookup(hostname: String): List<InetAddress> {
        val all = try {
            InetAddress.getAllByName(hostname).toList()
        } catch (e: NullPointerException) {
            // Some platforms throw an NPE from the lookup; report it as an unknown host.
            throw UnknownHostException("Broken system behaviour for dns lookup of $hostname").also { it.initCause(e) }
        }
        val usable = all.filter { addr ->
            if (addr.isAnyLocalAddress || addr.isLoopbackAddress ||
                addr.isLinkLocalAddress || addr.isSiteLocalAddress ||
                addr.isMulticastAddress) return@filter false
            val bytes = addr.address
            when (addr) {
                is Inet4Address -> {
                    val a = bytes[0].toInt() and 0xFF
                    val b2 = bytes[1].toInt() and 0xFF
                    when {
                        a == 0 -> false              // 0.0.0.0/8
                        a >= 240 -> false            // 240.0.0.0/4 reserved
                        a == 100 && b2 in 64..127 -> false // 100.64.0.0/10 CGN
                        a == 192 && b2 == 0 -> false // 192.0.0.0/16
                        a == 198 && b2 in 18..19 -> false // 198.18.0.0/15 bench
                        else -> true
                    }
                }
                is Inet6Address -> (bytes[0].toInt() and 0xFE) != 0xFC // fc00::/7
                else -> false
            }
        }
        // Throwing here makes the call fail instead of connecting to a filtered address.
        if (usable.isEmpty()) throw UnknownHostException("bukan alamat umum")
        return usable
    }

    /**
     * Reads the display name and size of [uri] in the background, then copies its content
     * into [targetFile] in the background.
     */
    suspend fun exportAttachment(
        app: ZenverenApp,
        uri: Uri,
        targetFile: File,
    ): Pair<String, Long> {
        // A missing cursor or an empty result leaves the name null, and the name then comes from
        // targetFile.
        val meta = withContext(Dispatchers.IO) {
            app.contentResolver.query(
                uri,
                arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE),
                null,
                null,
                null,
            )?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0) to cursor.getLong(1) else null to 0L
            } ?: (null to 0L)
        }
        return withContext(Dispatchers.IO) {
            targetFile.parentFile?.mkdirs()
            // The count is what copyTo returned; a null stream or a copy of zero bytes ends in
            // IllegalStateException.
            val bytes = app.contentResolver.openInputStream(uri)?.use { input ->
                targetFile.outputStream().use { output -> input.copyTo(output) }
            } ?: error("attachment unavailable")
            if (bytes <= 0) {
                error("attachment has invalid size")
            }
            // The name is sanitized, so "../a b?.png" becomes "a b.png".
            sanitizeFileName(meta.first ?: targetFile.name) to bytes
        }
    }
}
