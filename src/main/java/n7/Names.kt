@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package n7

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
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

/**
 * Click handlers: kind 13 closes a contact menu ([third]) and runs its action [second] through [first]; kind 21, a tap
 * on the own avatar, shows the photo ([second]) in the full view ([third]), or picks one ([first]) when there is none.
 */
@Suppress("UNCHECKED_CAST")
fun c_2(first: Any?, second: Any?, third: Any?, kind: Int): () -> Unit = when (kind) {
    13 -> { ->
        (third as MutableState<Boolean>).value = false
        (first as (String) -> Unit)(second as String)
    }
    else -> { ->
        if ((second as State<*>).value != null) (third as MutableState<Boolean>).value = true else (first as () -> Any?)()
    }
}
