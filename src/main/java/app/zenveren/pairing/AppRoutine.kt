package app.zenveren.pairing

import app.zenveren.ZenverenApp
import app.zenveren.ui.ZenverenServiceController
import app.zenveren.ui.MappedFlow
import app.work.CancelCallback
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

// Background jobs of the app; caseId selects which one runs.
@Suppress("UNUSED_PARAMETER")
internal class AppRoutine(private val app: ZenverenApp, completion: Continuation<*>?, private val caseId: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    public suspend fun run() {
        // Cases 5 and 7 collect until cancelled, and the others return when their work ends.
        when (this.caseId) {
            0 -> {
                // Suspends until both values are non-null, requests first.
                app.loadRequests.first { it != null }
                app.pairing().sessionsStateFlow.first { it != null }
            }

            1 -> {
                // The busy flag is cleared after 30 seconds, whatever set it.
                delay(30000L)
                app.busy.value = false
            }

            2 -> app.pairing().refresh()
            3 -> app.chatRepository().syncGroupReceipts(System.currentTimeMillis())
            4 -> app.chatRepository().processFrames()
            5 -> {
                // Lists compare element by element, so the controller only gets changed
                // combinations of the six values.
                combine(
                    MappedFlow(app.chatRepository().pin, 0),
                    app.chatRepository().isSyncingFlow,
                    app.busy,
                    MappedFlow(app.statusFlow(), 1),
                    MappedFlow(app.pending, 2),
                    MappedFlow(app.pairing().sessionsStateFlow, 3)
                ) { values -> values.toList() }.distinctUntilChanged().collect(ZenverenServiceController(app, 0))
            }
            6 -> app.chatRepository().restoreCredentials()
            7 -> app.updateInstaller().stateCopy.collect(ZenverenServiceController(app, 2))
            8 -> app.chatRepository().restoreCredentials()
            9 -> {
                with(app.backupManager()) {
                    // The unique work of that name is cancelled before the backup runs now.
                    CancelCallback.getInstance(contextProvider as ZenverenApp).cancelUniqueWork("zenveren-backup-harian")
                    // runBackup runs on the IO dispatcher, off the caller's thread.
                    withContext(Dispatchers.IO) { runBackup() }
                }
            }
            10 -> app.updateInstaller().startDownloadIfAllowed()
            11 -> {
                app.chatRepository().updateCurrentThread()
                app.chatRepository().refreshLicense()
                app.chatRepository().syncPendingPhotos(System.currentTimeMillis())
            }
            12 -> app.pairingManager().setAlternatePin(null)
            13 -> app.chatRepository().uploadPhoto(null)
            else -> app.updateInstaller().startDownloadIfAllowed()
        }
    }
}
