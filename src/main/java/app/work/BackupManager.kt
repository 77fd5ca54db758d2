/*
 * Runs backup creation, backup-location handling and backup status reporting for the app. Every
 * dependency and state holder is kept in an untyped field that is cast at each use, so all fields
 * must be assigned before any member runs. The suspend entry points lock one shared Mutex and do
 * their work on Dispatchers.IO, so only one backup or location task runs at a time. publishStatus
 * turns stored settings into a BackupStatus on statusFlow, while status reads statusState.
 */
package app.work

import android.content.Context
import android.content.Intent
import android.media.metrics.LogSessionId
import android.net.Uri
import android.os.Looper
import androidx.work.impl.WorkDatabase
import app.backup.BackupArchive
import app.database.KvDao
import app.database.MessageEntity
import app.zenveren.ZenverenApp
import app.zenveren.data.AppDatabase
import app.zenveren.backup.BackupWorker
import app.zenveren.backup2.BackupContentWriter
import app.zenveren.backup2.BackupLocation
import app.zenveren.backup2.BackupStatus
import app.zenveren.backup2.BackupTask
import app.zenveren.backup2.BackupUriTask
import app.work.s_2
import a7.*
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.GeneralSecurityException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

// Logika cadangan & pemulihan ZenveRen. Field dipakai bersama oleh beberapa peran,
// sehingga tipenya baru ditentukan saat dipakai.

class BackupManager {

    /**
     * Cast to Context in contextProvider and to ZenverenApp in onBackupLocationChosen; a null or
     * differently typed value makes those casts throw.
     */
    @JvmField
    var context: Any? = null

    @JvmField
    var db: Any? = null

    @JvmField
    var prefs: Any? = null

    @JvmField
    var attachmentsDir: Any? = null

    /**
     * Must hold a Mutex; every suspend entry point locks it around its IO task.
     */
    @JvmField
    var mutex: Any? = null

    /**
     * Written by publishStatus as a MutableStateFlow of BackupStatus.
     */
    @JvmField
    var statusFlow: Any? = null

    /**
     * Read through status.
     */
    @JvmField
    var statusState: Any? = null

    constructor()

    val contextProvider: Context get() = context as Context
    val storageProvider: AppDatabase get() = db as AppDatabase
    val settingsProvider: KvDao get() = prefs as KvDao
    val backupDirectory: File get() = attachmentsDir as File

    @Suppress("UNCHECKED_CAST")
    val status: StateFlow<BackupStatus> get() = statusState as StateFlow<BackupStatus>

    fun publishBackupState() = publishStatus(this)

    fun findReadyBackupFile(entity: MessageEntity): File? = findReadyBackupFile(this, entity)

    fun writeBackupArchive(passphrase: String, file: File, includeMedia: Boolean) = writeBackup(this, passphrase, file, includeMedia)

    /**
     * Memproses lokasi URI cadangan yang diberikan.
     * @param uri Lokasi URI yang dipilih oleh pengguna.
     */
    suspend fun resolveBackupUri(uri: Uri): BackupLocation? =
        (mutex as Mutex).withLock {
            // A null task result comes back as null, while a result of another type makes the cast
            // throw.
            withContext(Dispatchers.IO, BackupUriTask(this, uri, null, 1)) as BackupLocation?
        }

    /**
     * Menjalankan tugas cadangan di thread IO secara bergiliran; true bila cadangan tersimpan.
     */
    suspend fun runBackup(): Boolean =
        (mutex as Mutex).withLock {
            // The cast to non-null Boolean throws if the task yields null.
            withContext(Dispatchers.IO, BackupTask(this, null, 0)) as Boolean
        }

    /**
     * Menyimpan izin akses ke lokasi yang dipilih, menjadwalkan cadangan harian,
     * lalu langsung menjalankan cadangan.
     */
    suspend fun onBackupLocationChosen(uri: Uri): Boolean {
        val app = context as ZenverenApp
        // Runs before the mutex is taken, so the grant is stored even if the later steps fail;
        // this call can throw when the URI cannot grant persistable access.
        app.contentResolver.takePersistableUriPermission(
            uri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
        )
        (mutex as Mutex).withLock {
            // The result of this task is discarded.
            withContext(Dispatchers.IO, BackupUriTask(this, uri, null, 0))
        }
        s_2.P(app).O(
            "zenveren-backup-harian",
            a7.a0_2(BackupWorker::class.java, 1L, TimeUnit.DAYS).b() as a7.f0_2,
        )
        // runBackup locks the mutex again, so saving the location and making the backup are two
        // separate locked steps, and another task may run between them.
        return runBackup()
    }

    /**
     * Membuat intent untuk cadangan.
     */
    suspend fun createBackupIntent(): Intent {
        val intent = (mutex as Mutex).withLock {
            withContext(Dispatchers.IO, BackupTask(this, null, 2)) as Intent?
        }
        // Throws NullPointerException if the task yields no Intent.
        return intent!!
    }

    // ---------------------------------------------------------------------------
    // Backup
    // ---------------------------------------------------------------------------

    /**
     * Menghitung ukuran total cadangan.
     */
    fun calculateBackupSize(): Long {
        // listFiles returns null when the path is not a readable directory, so the size is then 0.
        // Only direct entries are summed; for example, files of 100 and 250 bytes give 350.
        val files = (attachmentsDir as File).listFiles() ?: emptyArray<File>()
        var total = 0L
        for (file in files) {
            total += file.length()
        }
        return total
    }

    companion object {

        /**
         * Mengembalikan berkas lokal milik entitas bila statusnya "READY" dan berkasnya ada.
         */
        @JvmStatic
        fun findReadyBackupFile(manager: BackupManager, entity: MessageEntity): File? {
            // The path is used only when the status is exactly "READY"; for example, a "PENDING"
            // entity with a path still gives null.
            val path = entity.attachmentPath?.takeIf { entity.attachmentStatus == "READY" } ?: return null
            val file = File(path)
            return if (file.isFile) file else null
        }

        /**
         * Membaca pengaturan cadangan lalu menerbitkan status terbarunya.
         */
        @JvmStatic
        fun publishStatus(manager: BackupManager) {
            @Suppress("UNCHECKED_CAST")
            val statusFlow = manager.statusFlow as MutableStateFlow<BackupStatus>
            val kv = manager.prefs as KvDao
            // Flags are true only for the exact string "true". The timestamps are null when the
            // key is missing, and a non-numeric stored value makes toLong throw.
            statusFlow.value = BackupStatus(
                kv.get("backup_uri") != null,
                kv.get("backup_last_at")?.toLong(),
                kv.get("backup_failed") == "true",
                kv.get("backup_email_at")?.toLong(),
                kv.get("backup_include_media") == "true",
                manager.calculateBackupSize(),
                kv.get("backup_no_space") == "true",
            )
        }

        /**
         * Menulis cadangan ke berkas tujuan.
         */
        @JvmStatic
        @Throws(IOException::class, GeneralSecurityException::class)
        fun writeBackup(manager: BackupManager, passphrase: String, file: File, includeMedia: Boolean) {
            // Opening the stream empties any existing file first. use closes the stream even when
            // writing throws, which can leave a partial archive behind.
            FileOutputStream(file).use { stream ->
                BackupArchive.write(
                    passphrase,
                    System.currentTimeMillis(),
                    stream,
                    BackupContentWriter(manager, includeMedia),
                )
            }
        }
    }
}
