/*
 * Converts GroupWire to and from a five-element structure (id, name, version, members, deleted)
 * for any kotlinx.serialization format. The descriptor fixes each element's position and marks
 * whether it is optional. childSerializers, deserialize and serialize all address elements by
 * those same positions 0 to 4, so reordering one means reordering all of them. Decoding accepts
 * elements in any order and records each arrival in a bit mask, then fails if a required element
 * never came. Encoding always writes the four required elements and writes deleted only when the
 * format asks for defaults or the value is non-null.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

package app.chat

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object GroupWireSerializer : GeneratedSerializer<GroupWire> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("app.zenveren.messaging.GroupWire", this, 5).apply {
            addElement("id", false)
            addElement("name", false)
            addElement("version", false)
            addElement("members", false)
            // The true flag makes deleted the only optional element, so decoding succeeds without
            // it and encoding may leave it out.
            addElement("deleted", true)
        }

    /**
     * Serializers are listed in descriptor order; members uses GroupWire.childSerializers[3], the
     * same entry that deserialize and serialize cast to a list-of-strings serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        Long.serializer(),
        GroupWire.childSerializers[3].value,
        Boolean.serializer().nullable,
    )

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): GroupWire = decoder.decodeStructure(descriptor) {
        // Each decoded element ORs in one bit: 1 for id, 2 for name, 4 for version, 8 for members
        // and 0x10 for deleted. For example, a payload with only id and version leaves seen at 5.
        var seen = 0
        var id: String? = null
        var name: String? = null
        // Version starts at 0L rather than null, so only its bit in seen shows whether it arrived;
        // a missing version still fails the required check instead of becoming 0.
        var version = 0L
        var members: List<String>? = null
        var deleted: Boolean? = null
        while (true) {
            when (val i = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    id = decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    name = decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    version = decodeLongElement(descriptor, 2)
                    seen = seen or 4
                }
                3 -> {
                    // A repeated members element hands the earlier decoded value back to the
                    // decoder as the previous value.
                    members = decodeSerializableElement(
                        descriptor,
                        3,
                        GroupWire.childSerializers[3].value as KSerializer<List<String>>,
                        members,
                    )
                    seen = seen or 8
                }
                4 -> {
                    deleted = decodeNullableSerializableElement(
                        descriptor,
                        4,
                        Boolean.serializer(),
                        deleted,
                    )
                    seen = seen or 0x10
                }
                else -> throw UnknownFieldException(i)
            }
        }
        // id, name, version and members are required; deleted is optional
        if ((seen and 0b1111) != 0b1111) throwMissingFieldException(seen, 0b1111, descriptor)
        // Once all four required bits are set, id, name and members have been assigned, so these
        // assertions hold; deleted stays null when it was absent.
        GroupWire(
            id = id!!,
            name = name!!,
            version = version,
            members = members!!,
            deleted = deleted,
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: GroupWire) =
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.id)
            encodeStringElement(descriptor, 1, value.name)
            encodeLongElement(descriptor, 2, value.version)
            encodeSerializableElement(
                descriptor,
                3,
                GroupWire.childSerializers[3].value as KSerializer<List<String>>,
                value.members,
            )
            // When deleted is null and the format does not ask for defaults, element 4 is left out
            // entirely, and deserialize reads that back as null.
            if (shouldEncodeElementDefault(descriptor, 4) || value.deleted != null) {
                encodeNullableSerializableElement(
                    descriptor,
                    4,
                    Boolean.serializer(),
                    value.deleted,
                )
            }
        }
}
