package ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import app.call.CallCandidate
import app.zenveren.ui3.SelectableItemRenderer

/** The call picker's row of [items] at an index ([SelectableItemRenderer]), at most [limit] in [selected]. */
class ItemRowContent(
    private val limit: Int,
    private val items: List<*>,
    private val selected: MutableState<Any?>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        val renderer = SelectableItemRenderer(limit, items as List<CallCandidate>, selected as MutableState<Set<String>>)
        composableLambdaInstance(-1208431571, true, @Composable { renderer.render(index, scope, 0) }).invoke(composer, 0)
    }
}
