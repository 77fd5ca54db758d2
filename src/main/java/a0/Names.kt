@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package a0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.zenveren.ZenverenApp
import app.zenveren.ui3.showProfileSection

// App lambdas R8 merged into a0 classes.

/** Kind 23: restart lambda of the profile card. */
@Suppress("UNUSED_PARAMETER")
fun n0(app: ZenverenApp, name: String, content: a1.e_2, changed: Int, kind: Int): (Composer, Int) -> Unit = { composer, _ ->
    showProfileSection(app, name, content, composer, updateChangedFlags(changed or 1))
}
