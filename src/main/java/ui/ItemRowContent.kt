package ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.call.CallCandidate
import app.zenveren.ui3.SetToggleAction

/** The call picker's row of [items] at an index: its name with a box that picks it, at most [limit] in [selected]. */
class ItemRowContent(
    private val limit: Int,
    private val items: List<*>,
    private val selected: MutableState<Any?>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        val candidate = items[index] as CallCandidate
        composableLambdaInstance(-1208431571, true, @Composable { CandidateRow(candidate, limit, selected) }).invoke(composer, 0)
    }
}

@Composable
private fun CandidateRow(candidate: CallCandidate, limit: Int, selected: MutableState<Any?>) {
    @Suppress("UNCHECKED_CAST")
    val picked = selected.value as Set<String>
    val checked = candidate.id in picked
    val toggle = { on: Boolean ->
        if (!on || picked.size < limit) SetToggleAction(checked, candidate, selected, 1).invoke()
    }
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = checked, onCheckedChange = toggle)
        Text(candidate.name)
    }
}
