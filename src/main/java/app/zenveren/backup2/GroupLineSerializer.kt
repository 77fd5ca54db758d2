/*
 * Reads and writes GroupLine as a structure of six elements, with members encoded as a list
 * through GroupMemberWireSerializer. Decoding gathers elements in any order and throws
 * MissingFieldException for each required field that never arrived. invitedBy may be absent and
 * then stays null. Encoding always writes the five required elements, and writes invitedBy only
 * when it is set or the format asks for defaults.
 */
package app.zenveren.backup2

import app.chat.GroupMemberWire
import app.chat.GroupMemberWireSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object GroupLineSerializer : GeneratedSerializer<GroupLine> {
    /**
     * Element positions are the indices that deserialize and serialize switch on. Only invitedBy
     * is marked optional, which matches its null default in GroupLine.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("app.zenveren.backup.GroupLine") {
            element("id", String.serializer().descriptor, isOptional = false)
            element("name", String.serializer().descriptor, isOptional = false)
            element("state", String.serializer().descriptor, isOptional = false)
            element("version", Long.serializer().descriptor, isOptional = false)
            element("invitedBy", String.serializer().nullable.descriptor, isOptional = true)
            element("members", ListSerializer(GroupMemberWireSerializer).descriptor, isOptional = false)
        }

    /**
     * Same order and nullability as the descriptor elements.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer(),
        Long.serializer(),
        String.serializer().nullable,
        ListSerializer(GroupMemberWireSerializer),
    )

    /**
     * Reference fields start as null and are null-checked after the loop, but version needs its
     * own flag instead.
     */
    override fun deserialize(decoder: Decoder): GroupLine {
        val composite = decoder.beginStructure(descriptor)
        var id: String? = null
        var name: String? = null
        var state: String? = null
        var version = 0L
        // version is a plain Long starting at 0, and 0 is a real value, so without this flag a
        // missing version would silently decode as 0 instead of throwing.
        var versionSeen = false
        var invitedBy: String? = null
        var members: List<GroupMemberWire>? = null
        var done = false
        while (!done) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> done = true
                0 -> id = composite.decodeStringElement(descriptor, 0)
                1 -> name = composite.decodeStringElement(descriptor, 1)
                2 -> state = composite.decodeStringElement(descriptor, 2)
                3 -> {
                    version = composite.decodeLongElement(descriptor, 3)
                    versionSeen = true
                }
                // invitedBy passes through with no check, so a missing key and an explicit null
                // both give null.
                4 -> invitedBy = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), invitedBy)
                // A missing members key throws below, but an empty list is accepted and gives a
                // group with no members.
                5 -> members = composite.decodeSerializableElement(descriptor, 5, ListSerializer(GroupMemberWireSerializer), members)
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        composite.endStructure(descriptor)
        // Missing fields are reported in argument order: id, name, state, version, members.
        return GroupLine(
            id ?: throw MissingFieldException("id", descriptor.serialName),
            name ?: throw MissingFieldException("name", descriptor.serialName),
            state ?: throw MissingFieldException("state", descriptor.serialName),
            if (versionSeen) version else throw MissingFieldException("version", descriptor.serialName),
            invitedBy,
            members ?: throw MissingFieldException("members", descriptor.serialName),
        )
    }

    override fun serialize(encoder: Encoder, value: GroupLine) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.id)
        composite.encodeStringElement(descriptor, 1, value.name)
        composite.encodeStringElement(descriptor, 2, value.state)
        composite.encodeLongElement(descriptor, 3, value.version)
        // A null invitedBy is skipped unless defaults are requested. The decoder accepts this
        // because it leaves the field null.
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.invitedBy != null)
            composite.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.invitedBy)
        // members is always written, even when empty, since the decoder requires the key.
        composite.encodeSerializableElement(descriptor, 5, ListSerializer(GroupMemberWireSerializer), value.members)
        composite.endStructure(descriptor)
    }
}
