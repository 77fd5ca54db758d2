package app.zenveren.pairing

import java.io.BufferedOutputStream
import java.io.File
import kotlin.jvm.Volatile

/** State sebuah transfer masuk yang sedang berjalan (ditulis ke file sementara). */
class FileTransfer(
    val file: File,
    val stream: BufferedOutputStream,
    val thread: String,
    val name: String,
    val mime: String,
    val kind: String,
    val sizeBytes: Long,
) {
    var bytesWritten: Long = 0
    var partCount = 0

    /** Waktu aktivitas terakhir transfer ini. */
    @Volatile
    var lastActivity: Long = System.currentTimeMillis()
}
