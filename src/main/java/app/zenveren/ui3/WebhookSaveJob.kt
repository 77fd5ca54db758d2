/*
 * Runs as a suspending function of a CoroutineScope and makes one repository call chosen by
 * caseIndex. It passes the result to onResult or puts a user message in errorState, then clears
 * loadingState. membersState is untyped and cast at use. The caller must store a Set<String> for
 * case 0 and a Boolean otherwise.
 */
package app.zenveren.ui3

import androidx.compose.runtime.MutableState
import app.zenveren.ZenverenApp
import data.GroupLimitException
import data.toThreadId
import http.HttpStatusException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import java.io.IOException

// Saves one of the sheet's forms: case 0 creates a group, any other case
// registers a webhook integration.
internal class WebhookSaveJob(
    private val caseIndex: Int,
    private val onResult: (String) -> Unit,
    private val app: ZenverenApp,
    private val nameState: MutableState<String>,
    // Holds the member set when creating a group, the signature flag otherwise.
    private val membersState: MutableState<*>,
    private val errorState: MutableState<String?>,
    private val loadingState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    /** The argument order in which [PinSubmitAction] builds the job (kind 1 creates a group, kind 2 registers a webhook). */
    constructor(
        onResult: (String) -> Unit, app: ZenverenApp, nameState: MutableState<String>, membersState: MutableState<*>,
        errorState: MutableState<String?>, loadingState: MutableState<Boolean>, completion: Continuation<*>?, caseIndex: Int,
    ) : this(caseIndex, onResult, app, nameState, membersState, errorState, loadingState)

    /**
     * The scope argument is ignored, and the work runs in the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        if (caseIndex == 0) runCreateGroup()
        else runRegisterDevice()
    }

    private suspend fun runCreateGroup() {
        try {
            // If the cast fails, the ClassCastException is caught by the generic Exception handler
            // below.
            @Suppress("UNCHECKED_CAST")
            val serverId = app.chatRepository().createGroup(
                nameState.value,
                (membersState.value as Set<String>).toList(),
            )
            // The server id is converted to a thread id before it is handed on.
            onResult(serverId.toThreadId())
        } catch (e: GroupLimitException) {
            errorState.value = "Grup maksimal 250 anggota."
        } catch (e: Exception) {
            // Cancellation is rethrown rather than turned into a message, so the coroutine stays
            // cancelled.
            if (e is CancellationException) throw e
            errorState.value = "Gagal. Periksa koneksi Anda, lalu coba lagi."
        }
        // This runs after success or a handled error. A rethrown cancellation skips it.
        loadingState.value = false
    }

    private suspend fun runRegisterDevice() {
        try {
            val secret = app.chatRepository().registerDevice(
                nameState.value,
                membersState.value as Boolean,
            )
            onResult(secret)
        } catch (e: HttpStatusException) {
            // A 409 status gets the integration-limit message, and every other status gets a
            // generic refusal.
            errorState.value = if (e.code == 409) {
                "Batasnya 20 integrasi. Hapus yang tidak dipakai dulu."
            } else {
                "Server menolak. Coba lagi nanti."
            }
        } catch (e: IOException) {
            errorState.value = "Tidak bisa tersambung. Periksa koneksi Anda, lalu coba lagi."
        } finally {
            loadingState.value = false
        }
    }
}
