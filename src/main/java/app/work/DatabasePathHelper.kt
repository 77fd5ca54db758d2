/*
 * Holds a prefixed log tag and the SQLite companion-file suffixes for database paths.
 */
package app.work

import app.dispatch.AppLogger

object DatabasePathHelper {
    @JvmField
    val tag: String = AppLogger.tagWithPrefix("WrkDbPathHelper")

    @JvmField
    val suffixes: Array<String> = arrayOf("-journal", "-shm", "-wal")
}
