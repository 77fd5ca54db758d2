/*
 * Packs up to three captured values and an integer kind into a zero-argument callable, and invoke
 * switches on kind to run one UI action. Each branch casts first, second and third to the types it
 * expects, so a caller must fill the slots its kind reads, or a ClassCastException is thrown.
 * Every handled kind returns Unit, and any other kind throws IllegalStateException.
 */
@file:Suppress("UNCHECKED_CAST")

package app.zenveren.ui

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.core.content.FileProvider
import app.zenveren.ZenverenApp
import java.io.File
import java.io.FileOutputStream
import jobs.MemberUpdateJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import s0.n2_2
import app.chat.sanitizeFileName

class ActionLambda : () -> Any? {
    /**
     * Selects the branch of invoke. Only 1, 12, 13, 15, 19, 20 and 21 are handled.
     */
    val kind: Int
    val first: Any?
    val second: Any?
    val third: Any?

    constructor(app: ZenverenApp, first: Any?, second: Any?, kind: Int) {
        this.kind = kind
        this.third = app
        this.first = first
        this.second = second
    }

    /**
     * Stores app in third, like the first constructor. The overloads differ only in the order
     * callers pass arguments.
     */
    constructor(first: Any?, app: ZenverenApp, second: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.third = app
        this.second = second
    }

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    override fun invoke(): Any? {
        when (kind) {
            1 -> {
                val app = third as ZenverenApp
                val groupId = first as String
                val memberIds = second as List<*>
                val groups = app.groups()
                // The job receives the groups object, the group id, the member list, true and
                // null. Launching on groups.scope ties the job to that scope, not to this call.
                groups.scope.launch(block = MemberUpdateJob(groups, groupId, memberIds, true, null))
            }

            12 -> {
                val options = first as List<*>
                val onSelect = second as (Any?) -> Any?
                val index = ((third as s0.x0_2<Any?>).value as Number).toInt()
                // For example, if the chosen pair's second is 60000 and the clock reads T,
                // onSelect gets T + 60000. A null second is passed as Long.MAX_VALUE.
                val duration = (options[index] as Pair<*, *>).second as Long?
                onSelect(if (duration == null) Long.MAX_VALUE else System.currentTimeMillis() + duration)
            }

            13 -> {
                val onConfirm = first as (Any?) -> Any?
                val text = second as String
                (third as s0.x0_2<Any?>).value = false
                onConfirm(text)
            }

            15 -> {
                val condition = first as n2_2
                val whenTrue = second as s0.x0_2<Any?>
                val whenFalse = third as s0.x0_2<Any?>
                // Exactly one holder is set to true, and neither is reset here.
                if (condition.value as Boolean) {
                    whenTrue.value = true
                } else {
                    whenFalse.value = true
                }
            }

            19 -> {
                val onSave = first as (Any?, Any?) -> Any?
                val text = second as s0.x0_2<Any?>
                val color = third as s0.x0_2<Any?>
                val trimmed = (text.value as String).trim()
                // Color.value is a packed ULong, and toLong keeps its bits unchanged for l1.s_2.
                val packed = (color.value as androidx.compose.ui.graphics.Color).value.toLong()
                onSave(trimmed, l1.s_2(packed))
            }

            20 -> {
                val context = first as Context
                val bytes = second as ByteArray
                val name = third as String
                // Writes the photo to the cache and shares it through the FileProvider
                val directory = File(context.cacheDir, "lihat")
                directory.mkdirs()
                // An existing file with the sanitized name is overwritten by FileOutputStream.
                val file = File(directory, sanitizeFileName(name))
                // The mkdirs result is not checked, so a missing directory shows up here as a
                // write failure and ends in the toast.
                val failure = runCatching {
                    FileOutputStream(file).use { it.write(bytes) }
                }.exceptionOrNull()
                if (failure != null) {
                    Toast.makeText(context, "Foto tidak bisa dibagikan.", Toast.LENGTH_LONG).show()
                } else {
                    // getUriForFile throws unless a FileProvider with the authority packageName +
                    // ".files" covers this cache path.
                    val uri = FileProvider.getUriForFile(context, context.packageName + ".files", file)
                    val intent = Intent("android.intent.action.SEND").setType("image/jpeg")
                        .putExtra("android.intent.extra.STREAM", uri)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // The ClipData holds the stream URI so the read-grant flag reaches the
                    // receiving app, and the chooser intent repeats that flag.
                    intent.clipData = ClipData.newRawUri("Foto profil", uri)
                    context.startActivity(
                        Intent.createChooser(intent, "Bagikan foto").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    )
                }
            }

            21 -> {
                val onEmpty = first as () -> Any?
                val data = second as s0.x0_2<Any?>
                val confirm = third as s0.x0_2<Any?>
                // With no bytes, onEmpty runs instead of the confirm holder being set.
                if (data.value as ByteArray? == null) {
                    onEmpty()
                } else {
                    confirm.value = true
                }
            }

            else -> throw IllegalStateException("kind $kind is out of the build")
        }
        return Unit
    }
}
