package screens

import androidx.compose.runtime.Composer
import app.zenveren.ui3.ChatColors
import app.zenveren.ui3.SearchBarContent
import s0.*

/** The call picker's palette is the chat's. */
typealias PickerColors = ChatColors

/** The clear-query button of a search field (SearchBarContent kind 1). */
typealias QueryIconContent = SearchBarContent

/** The magnifier at the front of the call picker's search field. */
class SearchIconContent(private val colors: ChatColors, @Suppress("UNUSED_PARAMETER") kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if (composer.R(changed and 1, (changed and 3) != 2)) {
            p0.f1_2.b(j7.f_2.x(), null, null, colors.inkSoft, composer, 48, 4)
        } else {
            composer.U()
        }
    }
}
