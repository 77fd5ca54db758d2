package app.chat

import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

/** Serializer nilai akun di KV: daftar bisu `muted_threads` (id percakapan -> bisu sampai, ms). */
object AccountSerializers {
    val mutedThreads = MapSerializer(String.serializer(), Long.serializer())
}
