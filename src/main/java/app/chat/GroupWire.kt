package app.chat

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/** A group as carried in a [Payload]: its id, name, version, member ids and whether it was dissolved. */
@Serializable(with = GroupWireSerializer::class)
data class GroupWire(
    val id: String,
    val name: String,
    val version: Long,
    val members: List<String>,
    val deleted: Boolean? = null,
) {
    companion object {
        @JvmField
        val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy { String.serializer() },
            lazy { String.serializer() },
            lazy { Long.serializer() },
            lazy { ListSerializer(String.serializer()) },
            lazy { Boolean.serializer().nullable },
        )
    }
}
