@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package n7

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.zenveren.ZenverenApp
import app.zenveren.ui3.showLinkPreview
import app.zenveren.ui3.showScreenshotSection
import app.zenveren.ui3.showTypingIndicatorSection

// App lambdas R8 merged into n7 classes.

/** Restart lambdas of the privacy cards: 16 screenshots, 17 link previews, 18 typing indicators. */
fun b_2(app: ZenverenApp, changed: Int, kind: Int): (Composer, Int) -> Unit = { composer, _ ->
    when (kind) {
        16 -> showScreenshotSection(app, composer, updateChangedFlags(changed or 1))
        17 -> showLinkPreview(app, composer, updateChangedFlags(changed or 1))
        else -> showTypingIndicatorSection(app, composer, updateChangedFlags(changed or 1))
    }
}

/** Click handlers: kind 13 closes a contact menu and runs its action, kind 21 taps the own avatar. */
typealias c_2 = app.zenveren.ui.ActionLambda
