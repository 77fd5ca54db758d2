/*
 * Maps Envelope to and from a structure keyed v, s, d, t, c and w through the
 * kotlinx.serialization composite encoder and decoder. The serializer leaves out each field that
 * holds its default value, and the deserializer starts each field at that same default, so a
 * missing key reads back as the value it replaced. Indices 0 to 5 link the descriptor, the encode
 * calls and the decode branches, so all three must stay in step.
 */
package app.chat

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

// A field equal to its default is only written when the format asks for defaults.
object EnvelopeSerializer : KSerializer<Envelope> {
    /**
     * Element order sets the indices used below, and isOptional lets a decoder accept input that
     * lacks any key.
     */
    override val descriptor = buildClassSerialDescriptor("app.zenveren.messaging.Envelope") {
        element<Int>("v", isOptional = true)
        element<String?>("s", isOptional = true)
        element<Int>("d", isOptional = true)
        element<Int>("t", isOptional = true)
        element<String>("c", isOptional = true)
        element<String?>("w", isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: Envelope) = encoder.encodeStructure(descriptor) {
        // For example, with defaults off, version 1 writes no v key, while version 2 writes v=2.
        if (shouldEncodeElementDefault(descriptor, 0) || value.version != 1) encodeIntElement(descriptor, 0, value.version)
        if (shouldEncodeElementDefault(descriptor, 1) || value.sender != null) encodeNullableSerializableElement(descriptor, 1, String.serializer().nullable, value.sender)
        if (shouldEncodeElementDefault(descriptor, 2) || value.format != 1) encodeIntElement(descriptor, 2, value.format)
        if (shouldEncodeElementDefault(descriptor, 3) || value.ttl != 0) encodeIntElement(descriptor, 3, value.ttl)
        if (shouldEncodeElementDefault(descriptor, 4) || value.content != "") encodeStringElement(descriptor, 4, value.content)
        if (shouldEncodeElementDefault(descriptor, 5) || value.wire != null) encodeNullableSerializableElement(descriptor, 5, String.serializer().nullable, value.wire)
    }

    override fun deserialize(decoder: Decoder): Envelope = decoder.decodeStructure(descriptor) {
        // These starting values must match the Envelope defaults and the checks in serialize, or a
        // field left out would decode differently.
        var v = 1
        var s: String? = null
        var d = 1
        var t = 0
        var c = ""
        var w: String? = null
        while (true) {
            // Keys arrive in input order, a repeated key overwrites the earlier value, and any
            // other index throws SerializationException.
            when (val i = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> v = decodeIntElement(descriptor, 0)
                1 -> s = decodeNullableSerializableElement(descriptor, 1, String.serializer().nullable, s)
                2 -> d = decodeIntElement(descriptor, 2)
                3 -> t = decodeIntElement(descriptor, 3)
                4 -> c = decodeStringElement(descriptor, 4)
                5 -> w = decodeNullableSerializableElement(descriptor, 5, String.serializer().nullable, w)
                else -> throw SerializationException("An unknown field for index $i")
            }
        }
        // The positional arguments follow the constructor order version, sender, format, ttl,
        // content, wire.
        Envelope(v, s, d, t, c, w)
    }
}
