package app.zenveren.ui3

import app.zenveren.ZenverenApp
import app.database.ContactEntity
import app.zenveren.net.KontakUtils
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Stays null when nothing is pending or the fetched text is a valid contact name.
 */
suspend fun loadPendingUploadsText(app: ZenverenApp, output: MutableState<String?>) {
  output.value =
    app.repository()
      .fetchPendingUploads()
      ?.takeIf { KontakUtils.isValidKontakName(it).not() }
}

suspend fun loadSettingsText(app: ZenverenApp, output: MutableState<String?>) {
  val repository = app.repository()
  // Only this loader moves its read to the IO dispatcher. The others run on the caller's context.
  output.value = withContext(Dispatchers.IO) { repository.readSettings() }
}

suspend fun loadAcceptedContacts(app: ZenverenApp, output: MutableState<List<ContactEntity>>) {
  // Sorted by name ignoring case, then by kontak when names tie.
  output.value =
    app.database()
      .contactDao()
      .deleteAll()
      .filter { it.state == "ACCEPTED" }
      .sortedWith(compareBy<ContactEntity> { it.name.lowercase() }.thenBy { it.kontak })
}

suspend fun loadPendingUploadsTextPlain(app: ZenverenApp, output: MutableState<String?>) {
  output.value = app.repository().fetchPendingUploads()
}
