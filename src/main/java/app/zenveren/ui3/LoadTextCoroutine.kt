/*
 * Loads the repository's pending-upload text into a Compose state. The first loader stores null
 * whenever the text is a valid contact name; the second stores the value unfiltered.
 */
package app.zenveren.ui3

import app.zenveren.ZenverenApp
import app.zenveren.net.KontakUtils
import androidx.compose.runtime.MutableState

suspend fun loadPendingUploadsText(app: ZenverenApp, output: MutableState<String?>) {
  output.value =
    app.repository()
      .fetchPendingUploads()
      ?.takeIf { KontakUtils.isValidKontakName(it).not() }
}

suspend fun loadPendingUploadsTextPlain(app: ZenverenApp, output: MutableState<String?>) {
  output.value = app.repository().fetchPendingUploads()
}
