/*
 * Renders the licences screen: a list of each component's name and holder, then a text button that
 * runs a background task while a shared loading flag is set. invoke wraps LicenseList in a
 * composable lambda and runs it with the caller's composer. LicenseTextLambda does the same for
 * one scrollable block of text at 12 sp. The click sets loading to true, and the button stays
 * disabled while it is true. The flag goes back to false only after the task's invoke returns on
 * the IO dispatcher, so a second tap can't start a second task.
 */
package app.zenveren.ui3

import android.content.Context
import app.actions.DispatchTask
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.Pair
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Isi layar lisensi ([LicenseDialogs.LicensesContent]): daftar komponen dan tombol teks lisensi font (dibaca dari aset
 * selagi [loading]); teks terpilih ke [selected].
 */
class LicenseListLambda(
    private val colors: AppColors,
    private val context: Context,
    private val loading: MutableState<*>,
    private val selected: MutableState<*>,
    @Suppress("unused") private val kind: Int,
) : (Any?, Any?, Any?) -> Any? {
    /**
     * The scope and changed arguments are ignored. Only the composer is used, and the content gets
     * 0 as its change flags instead of the caller's.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        composableLambdaInstance(-1477159896, true, @Composable { LicenseList() })
            .invoke(composer as Composer, 0)
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun LicenseList() {
        // This scope belongs to the composition, so a task still running is cancelled when the
        // list leaves the screen.
        val scope = rememberCoroutineScope()
        Column {
            // The unchecked cast assumes every element is a Pair of two Strings. An element of any
            // other shape fails with a ClassCastException when it is destructured here.
            for ((name, holder) in LicenseDialogs.licenses as List<Pair<String, String>>) {
                Column(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
                    Text(name, fontWeight = FontWeight.Medium)
                    Text(holder, color = colors.textMuted, style = MaterialTheme.typography.bodySmall)
                }
            }
            // loading is set before the coroutine starts, so the button is already disabled on the
            // next recomposition, even before the task begins.
            TextButton(
                onClick = {
                    (loading as MutableState<Any?>).value = true
                    scope.launch {
                        // withContext suspends until invoke returns, which keeps the task off the
                        // main thread and makes the reset below wait for it.
                        withContext(Dispatchers.IO) { DispatchTask(22, context, selected).invoke() }
                        // This runs back in the composition's scope once the IO work is done, and
                        // it re-enables the button.
                        loading.value = false
                    }
                },
                enabled = loading.value != true,
            ) { ButtonLabel(3) }
        }
    }
}

/** Teks lisensi terpilih di dialognya. */
class LicenseTextLambda(private val text: String) : (Any?, Any?) -> Any? {
    /**
     * Uses the same wrapper pattern as LicenseListLambda.invoke: it casts the composer, runs the
     * content with flags 0 and returns Unit.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? {
        composableLambdaInstance(2031032289, true, @Composable {
            // verticalScroll lets long licence text scroll inside the dialog. rememberScrollState
            // keeps the position across recompositions.
            Text(text, Modifier.verticalScroll(rememberScrollState()), fontSize = 12.sp)
        }).invoke(composer as Composer, 0)
        return Unit
    }
}
