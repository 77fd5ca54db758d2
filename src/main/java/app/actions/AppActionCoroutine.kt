/*
 * Runs one of several UI-triggered background tasks, chosen by the integer kind, on values held as
 * untyped constructor arguments and cast back inside invoke. Each task calls a repository, client,
 * provider or lambda, then writes the outcome into Compose MutableState holders, usually a message
 * or error text and a loading flag, so the calling UI recomposes. The secondary constructors fix
 * the kind for the accept and typed-input cases. Other callers must pass arguments in the order
 * the matching branch casts them, or invoke fails at the cast.
 */
package app.actions

import android.content.Context
import android.location.Location
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.zenveren.ZenverenApp
import data.IncomingRequest
import data.id
import errors.UserFacingException
import http.HttpStatusException
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import location.LocationProvider
import app.chat.ChatRepository
import ui.errorMessage
import ui.showToast
import web.LinkResult
import web.WebLinkRequest

/** The app's coroutines R8 merged into one class: [kind] picks the body, which runs on the captured values. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
class AppActionCoroutine(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Four-value form: fifth stays null, so it fits every kind except 12 and 13, whose branches
     * cast fifth to a non-null MutableState.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, completion: Continuation<*>?, kind: Int) :
        this(first, second, third, fourth, null, completion, kind)

    /** Accepting a contact request: (app, request, context, accepting). */
    constructor(app: ZenverenApp, request: IncomingRequest, context: Context, accepting: MutableState<*>, completion: Continuation<*>?) :
        this(app, request, context, accepting, null, completion, 11)

    /** An action on the typed text whose user-facing failure is shown: (action, onDone, input, error, loading). */
    constructor(action: Any?, onDone: Any?, input: MutableState<*>, state: MutableState<*>, loading: MutableState<*>, completion: Continuation<*>?) :
        this(action, onDone, input, state, loading, completion, 12)

    override suspend fun invoke(scope: CoroutineScope) {
        // Any kind other than 4, 5 and 11 through 14 falls to linkWebSession, so kind 0 casts
        // second to WebLinkRequest.
        when (kind) {
            4 -> restoreBackup(first as suspend () -> String?, second as MutableState<String?>, third as MutableState<Boolean>)
            5 -> requestLocation(first as LocationProvider, second as MutableState<Location?>, third as MutableState<Boolean>, fourth as Context)
            11 -> acceptRequest(first as ZenverenApp, second as IncomingRequest, third as Context, fourth as MutableState<Boolean>)
            12 -> runWithErrorHandling(first as suspend (String) -> Unit, second as () -> Unit, third as MutableState<String>, fourth as MutableState<String?>, fifth as MutableState<Boolean>)
            13 -> submitLogin(first as ChatRepository, second as String, third as String, fourth as MutableState<String?>, fifth as MutableState<Boolean>)
            14 -> requestNewPin(first as ZenverenApp, second as MutableState<String?>, third as MutableState<String?>, fourth as MutableState<Boolean>)
            else -> linkWebSession(first as ZenverenApp, second as WebLinkRequest, third as MutableState<String?>, fourth as MutableState<Boolean>)
        }
    }

    suspend fun restoreBackup(restore: suspend () -> String?, message: MutableState<String?>, loading: MutableState<Boolean>) {
        val text = try {
            restore()
        } catch (e: Exception) {
            // Rethrowing keeps coroutine cancellation working; catching it here would turn a
            // cancelled restore into the fixed error message.
            if (e is CancellationException) throw e
            "File tidak bisa dibuka. Pastikan ini cadangan Pesanku milik akun ini."
        }
        // Whatever restore returns, null included, becomes the message, and loading clears after
        // both success and failure.
        message.value = text
        loading.value = false
    }

    suspend fun requestNewPin(app: ZenverenApp, pinState: MutableState<String?>, errorState: MutableState<String?>, loading: MutableState<Boolean>) {
        try {
            pinState.value = app.repository().requestNewPin()
        } catch (error: HttpStatusException) {
            // Only HTTP status failures get status-specific text: 403 and 429 each map to their
            // own message, and any other code maps to a generic retry message.
            errorState.value = when (error.code) {
                403 -> "PIN baru hanya untuk akun berlisensi yang masih aktif."
                429 -> "PIN baru hanya bisa diminta sekali dalam 30 hari."
                else -> "Terjadi kesalahan. Coba lagi."
            }
        } catch (error: IOException) {
            errorState.value = "Tidak bisa tersambung. Periksa koneksi Anda, lalu coba lagi."
        } finally {
            // Clears loading after success, after the handled errors, and after any other
            // exception, which still propagates.
            loading.value = false
        }
    }

    suspend fun requestLocation(provider: LocationProvider, location: MutableState<Location?>, searching: MutableState<Boolean>, context: Context) {
        location.value = provider.currentLocation()
        searching.value = false
        // Reads back the state just written, so a null result from currentLocation shows the toast
        // after searching is already false.
        if (location.value == null) showToast(context, "Lokasi belum ditemukan. Coba di tempat terbuka.")
    }

    suspend fun acceptRequest(app: ZenverenApp, request: IncomingRequest, context: Context, accepting: MutableState<Boolean>) {
        // runCatching captures any Throwable from acceptRequest, so a failure only shows a long
        // toast and accepting is still reset.
        val result = runCatching { app.repository().acceptRequest(request.id) }
        if (result.exceptionOrNull() != null) {
            Toast.makeText(context, "Gagal menerima. Periksa koneksi Anda, lalu coba lagi.", Toast.LENGTH_LONG).show()
        }
        accepting.value = false
    }

    suspend fun runWithErrorHandling(action: suspend (String) -> Unit, onDone: () -> Unit, input: MutableState<String>, state: MutableState<String?>, loading: MutableState<Boolean>) {
        try {
            // The current input text is the action's argument; onDone runs only if the action
            // returns without throwing.
            action(input.value)
            onDone()
        } catch (error: UserFacingException) {
            // Only UserFacingException is caught, and its message becomes the error text; other
            // exceptions propagate once finally clears loading.
            state.value = error.message
        } finally {
            loading.value = false
        }
    }

    suspend fun submitLogin(repository: ChatRepository, name: String, value: String, errorState: MutableState<String?>, loading: MutableState<Boolean>) {
        try {
            // On success this method changes no state; only a failure writes errorMessage's text
            // and clears loading.
            repository.login(name, value)
        } catch (error: Exception) {
            errorState.value = errorMessage(error)
            loading.value = false
        }
    }

    suspend fun linkWebSession(app: ZenverenApp, request: WebLinkRequest, errorState: MutableState<String?>, loading: MutableState<Boolean>) {
        val result = app.webLinkClient().link(request)
        // Linked clears any earlier error. Rejected reports its limit, and a limit of 0 selects a
        // separate message, while a limit of 3 puts 3 into the count message.
        errorState.value = when (result) {
            LinkResult.Linked -> null
            is LinkResult.Rejected -> if (result.limit == 0) {
                "Pesanku Web tidak aktif untuk akun ini. Hubungi admin bila Anda membutuhkannya."
            } else {
                "Akun ini hanya boleh tersambung ke ${result.limit} browser sekaligus. Putuskan browser lain dulu, atau minta admin menambah batasnya."
            }
            LinkResult.Failed -> "Gagal tersambung. Muat ulang web.pesanku.example untuk kode QR baru, lalu coba lagi."
        }
        loading.value = false
    }
}
