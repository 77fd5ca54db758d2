/*
 * Runs one backup action chosen by label. Label 0 writes an encrypted archive to the document
 * stored as backup_uri, label 1 forgets that destination, and label 2 prepares an archive for
 * sharing through a send intent. Any other label only republishes state. Settings are read from
 * and written to service.settingsProvider under fixed keys. Each branch that changes them then
 * calls publishBackupState, so observers see the new values.
 */
package app.zenveren.backup2

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.core.content.FileProvider
import app.database.KvEntity
import app.work.BackupManager
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class BackupTask(
    private val label: Int,
    private val service: BackupManager) : suspend (CoroutineScope) -> Any {

    /**
     * The completion argument is ignored; only label and service are kept.
     */
    constructor(service: BackupManager, completion: Continuation<*>?, label: Int) : this(label, service)

    override suspend fun invoke(scope: CoroutineScope): Any = execute()

    suspend fun execute(): Any = when (label) {
        0 -> {
            val context = service.contextProvider
            val kv = service.settingsProvider
            // Any missing setting ends the run with false before a file is created and without
            // touching backup_failed.
            val uriStr = kv.getValue("backup_uri") ?: return false
            val uri = Uri.parse(uriStr) ?: return false
            val code = kv.getValue("recovery_code") ?: return false
            val withMedia = kv.getValue("backup_include_media") == "true"
            // A media backup needs twice the media size plus 100 MiB free in the cache.
            if (withMedia &&
                context.cacheDir.usableSpace < service.calculateBackupSize() * 2 + 100L * 1024 * 1024) {
                // Example: if calculateBackupSize returns 200 MiB, at least 500 MiB must be free
                // in the cache. Otherwise backup_no_space is set, state is published and false is
                // returned without writing anything.
                kv.put(KvEntity(
                    key = "backup_no_space",
                    value = "true"))
                service.publishBackupState()
                false
            } else {
                // Clearing the flag here lets a later run with enough space, or without media,
                // remove an earlier low-space warning.
                kv.remove("backup_no_space")
                // The archive is built in a cache temp file first, so the destination is opened
                // only after writeBackupArchive has finished. A failure while building leaves the
                // existing backup untouched.
                val staging = File.createTempFile(
                    "cadangan",
                    ".tmp",
                    context.cacheDir)
                var ok = false
                try {
                    service.writeBackupArchive(
                        code,
                        staging,
                        withMedia)
                    // Mode "wt" truncates the destination before the copy, so a shorter new
                    // archive leaves no bytes of the old one. A null stream from the resolver
                    // fails checkNotNull and counts as a failure.
                    context.contentResolver.openOutputStream(uri, "wt").also {
                        checkNotNull(it) {
                            "file tidak bisa dibuka"
                        }.use { output ->
                            staging.inputStream().use {
                                it.copyTo(output)
                            }
                        }
                    }
                    // backup_last_at changes only after the copy has completed.
                    kv.put(KvEntity(
                        key = "backup_last_at",
                        value = System.currentTimeMillis().toString()))
                    ok = true
                } catch (exception: Exception) {
                    // Cancellation is rethrown so the coroutine stops. In that case neither
                    // backup_failed nor the published state is updated, while finally still
                    // deletes the staging file.
                    val cancellationException = exception as? CancellationException
                    if (cancellationException != null) {
                        throw cancellationException
                    }
                    Log.w(
                        "Zenveren",
                        "cadangan gagal: " + exception.javaClass.simpleName)
                } finally {
                    staging.delete()
                }
                // This is written on every run that is not cancelled, so a success clears an
                // earlier failure flag.
                kv.put(KvEntity(
                    key = "backup_failed",
                    value = (!ok).toString()))
                service.publishBackupState()
                ok
            }
        }
        // Forgets the destination and its failure flag, while backup_last_at and backup_no_space
        // stay. The result is whatever publishBackupState returns.
        1 -> {
            service.settingsProvider.remove("backup_uri")
            service.settingsProvider.remove("backup_failed")
            service.publishBackupState()
        }
        // Builds an archive without media at a fixed cache path, so each export overwrites the
        // previous one, and returns the send Intent for the caller to start. A missing recovery
        // code throws instead of returning false.
        2 -> {
            val context = service.contextProvider
            val code = service.settingsProvider.getValue("recovery_code") ?: error(
                "kode pemulihan tidak ada")
            val dir = File(
                context.cacheDir,
                "ekspor")
            dir.mkdirs()
            val file = File(
                dir,
                "zenveren-cadangan.kkb")
            service.writeBackupArchive(
                code,
                file,
                false)
            service.settingsProvider.put(KvEntity(
                key = "backup_email_at",
                value = System.currentTimeMillis().toString()))
            service.publishBackupState()
            // getUriForFile throws if no FileProvider with this authority covers the file. By then
            // the archive and backup_email_at have already been written.
            val uri = FileProvider.getUriForFile(
                context,
                context.packageName + ".files",
                file)
            Intent("android.intent.action.SEND").setType("application/octet-stream").putExtra(
                "android.intent.extra.STREAM",
                uri).putExtra(
                "android.intent.extra.SUBJECT",
                "Cadangan Wuzchat").putExtra(
                "android.intent.extra.TEXT",
                "Cadangan riwayat chat Wuzchat. File ini terenkripsi dan hanya bisa dibuka " +
                        "dengan kode pemulihan. Jangan kirim kode pemulihan lewat email.").addFlags(
                1)
        }
        else -> {
            service.publishBackupState()
        }
    }
}
