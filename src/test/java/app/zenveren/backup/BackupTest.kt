/*
 * Tests backups at two levels. BackupTest runs the real app: it signs up, befriends a second
 * Phone, writes the backup through BackupRestoreJob, wipes the session, recovers the account and
 * restores. BackupArchiveTest wires BackupManager by hand over in-memory Room databases, so
 * archive bytes can be damaged and the restore checked for partial results. Every database it
 * opens is recorded and closed after each test.
 */
package app.zenveren.backup

import app.zenveren.AppUiTest
import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.database.KvEntity
import app.database.MessageEntity
import app.work.BackupManager
import app.zenveren.backup2.BackupLocation
import app.zenveren.backup2.BackupStatus
import app.zenveren.data.AppDatabase
import app.zenveren.eventually
import java.io.IOException
import java.nio.ByteBuffer
import kotlin.random.Random
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.robolectric.annotation.Config
import androidx.work.WorkManager
import app.zenveren.Phone
import app.zenveren.ZenverenApp
import app.zenveren.befriend
import app.zenveren.ui3.BackupRestoreJob
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Backup from the program's start: the chats go to an encrypted file, the daily work is queued, and a wiped phone gets them back. */
class BackupTest : AppUiTest() {

    @Test
    fun backsUpToAFileAndRestoresAfterAWipe() {
        val app = signUp()
        // The backup target is a file outside filesDir, so clearing the session cannot remove it.
        val file = File(app.filesDir.parentFile, "drive/zenveren-cadangan.kkb").apply { parentFile!!.mkdirs() }
        val budi = runBlocking(Dispatchers.IO) { Phone(app, "budi.db") }
        runBlocking(Dispatchers.IO) {
            // Budi registers as "Budi" and then writes to Ani, who accepts. Ani's reply id is the
            // one looked up after the restore.
            budi.account.storeCredentials("Budi")
            befriend(budi.account, app.messenger, app.messenger.pin.value!!, "Ani")
            val budiId = budi.account.localId()
            val reply = app.messenger.sendMessage(budiId, "Halo juga", null, null).id

            // The job is called with 0 here and with 1 below; the returned texts show that the
            // first call makes the backup and schedules it, and the second restores.
            assertEquals("Cadangan dibuat. Berikutnya otomatis setiap hari.", BackupRestoreJob(app, Uri.fromFile(file), 0).invoke())
            // `single()` checks that exactly one periodic work item is queued under the unique
            // name, and that it repeats once a day.
            val daily = WorkManager.getInstance(app).getWorkInfosForUniqueWorkFlow("zenveren-backup-harian").first().single()
            assertEquals(TimeUnit.DAYS.toMillis(1), daily.periodicityInfo!!.repeatIntervalMillis)
            // ISO-8859-1 maps every byte to a character, so message text stored in plain form
            // would show up in this string.
            assertFalse(String(file.readBytes(), Charsets.ISO_8859_1).contains("Halo juga"))

            // A new phone: nothing stored, the account taken back with its recovery code, then the file.
            val code = app.database().kvDao().getValue("recovery_code")!!
            val pin = app.messenger.pin.value!!
            // The code and PIN are read before clearing, because the session clear takes them away
            // together with the messages.
            app.clearSession()
            assertNull(app.database().messageDao().findById(reply))
            app.messenger.requestRecoveryAuth(pin, code)
            // The two messages are Budi's greeting from befriend and Ani's reply.
            assertEquals("Dipulihkan: 1 kontak, 2 pesan, dan 0 foto atau file.", BackupRestoreJob(app, Uri.fromFile(file), 1).invoke())
            assertEquals("Halo juga", app.database().messageDao().findById(reply)?.body)
            assertNotNull(app.database().contactDao().getContact(budiId))
        }
        budi.close()
    }
}

/** The archive's rules: the right code and an intact file give everything back, photos too; anything else restores no more than it proved. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackupArchiveTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val opened = ArrayList<AppDatabase>()

    @After
    fun close() = opened.forEach(AppDatabase::close)

    /** BackupManager as ZenverenApp.init() wires it, over its own database and attachments directory. */
    private fun manager(name: String, code: String): BackupManager {
        // Each manager gets its own in-memory database, and its recovery code is stored before
        // use; only the code differs between the wrong-code case and the others.
        val appDb = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build().also { opened += it }
        appDb.kvDao().put(KvEntity("recovery_code", code))
        val statusFlow = MutableStateFlow(BackupStatus(false, null, false, null, false, 0L, false))
        // A separate attachments directory for each name means the emptiness check sees only that
        // manager's files.
        val files = File(context.filesDir, "lampiran-$name").also { it.mkdirs() }
        return BackupManager().apply {
            context = this@BackupArchiveTest.context
            db = appDb
            prefs = appDb.kvDao()
            attachmentsDir = files
            mutex = Mutex()
            this.statusFlow = statusFlow
            statusState = statusFlow
        }
    }

    @Test
    fun restoresWithTheRightCodeOnlyAndRefusesDamagedFiles() = runBlocking(Dispatchers.IO) {
        val source = manager("lama", "kode-benar")
        val messages = source.storageProvider.messageDao()
        messages.insert(MessageEntity("m1", "t1", "t1", "Halo", 1L, "RECEIVED"))
        // Random bytes don't compress, so the archive takes two frames.
        val photo = File(source.backupDirectory, "m2").apply { writeBytes(Random(7).nextBytes(100_000)) }
        messages.insert(MessageEntity("m2", "t1", "t1", "", 2L, "RECEIVED", "a2", "k2", "foto.jpg", "image/jpeg", 100_000L, photo.path, "READY"))
        val file = File(context.cacheDir, "cadangan.kkb")
        source.writeBackupArchive("kode-benar", file, true)
        val good = file.readBytes()
        // Reads a 4-byte big-endian length at offset 28 and adds it to 28 + 4, giving the index
        // just past the first frame.
        val firstFrameEnd = 28 + 4 + ByteBuffer.wrap(good, 28, 4).int

        val fresh = manager("baru", "kode-benar")
        assertEquals(BackupLocation(0, 2, 1), fresh.resolveBackupUri(Uri.fromFile(file)))
        assertEquals("Halo", fresh.storageProvider.messageDao().findById("m1")?.body)
        // The photo may become READY only after resolveBackupUri returns, so it is polled; then
        // its bytes must match the original.
        val restored = eventually { fresh.storageProvider.messageDao().findById("m2")?.takeIf { it.attachmentStatus == "READY" } }
        assertArrayEquals(photo.readBytes(), File(restored.attachmentPath!!).readBytes())

        // Four bad cases: intact bytes with another code, byte 3 changed, the file cut just after
        // the first frame, and one byte incremented 100 bytes into the second frame.
        val damaged = mapOf(
            "kode-salah" to good,
            "bukan-cadangan" to good.copyOf().also { it[3] = 2 },
            "terpotong" to good.copyOf(firstFrameEnd),
            "diubah" to good.copyOf().also { it[firstFrameEnd + 100] = (it[firstFrameEnd + 100] + 1).toByte() },
        )
        for ((name, bytes) in damaged) {
            val target = manager(name, if (name == "kode-salah") "kode-lain" else "kode-benar")
            file.writeBytes(bytes)
            // The assertion lambda isn't suspending, so the restore is run with its own
            // runBlocking inside it.
            assertThrows(name, IOException::class.java) { runBlocking { target.resolveBackupUri(Uri.fromFile(file)) } }
            // None of the cases may leave a photo behind, not even the cut file whose first frame
            // is complete: m2 has no attachment path and the attachments directory stays empty.
            assertNull(name, target.storageProvider.messageDao().findById("m2")?.attachmentPath)
            assertEquals(name, emptyList<String>(), target.backupDirectory.list()!!.toList())
        }
    }

    @Test
    fun aDestinationThatCannotBeWrittenMarksTheBackupFailed() = runBlocking(Dispatchers.IO) {
        val backup = manager("gagal", "kode-benar")
        // The backup target points into a directory that was never created, so writing to it
        // fails.
        backup.settingsProvider.put(KvEntity("backup_uri", Uri.fromFile(File(context.cacheDir, "tidak-ada/cadangan.kkb")).toString()))
        assertFalse(backup.runBackup())
        assertTrue(backup.status.value.lastFailed)
        // The failed backup leaves no file starting with "cadangan" in the cache directory.
        assertEquals(emptyList<String>(), context.cacheDir.list()!!.filter { it.startsWith("cadangan") })
    }
}
