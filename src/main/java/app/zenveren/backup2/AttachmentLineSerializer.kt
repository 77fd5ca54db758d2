/*
 * Reads and writes AttachmentLine as a structure of seven optional elements, doing by hand what
 * the serialization plugin would otherwise generate. The descriptor fixes each element's name and
 * index, and childSerializers, deserialize and serialize all depend on that same order, from 0 for
 * id through 6 for durationMs. Decoding fills locals from whichever elements arrive and falls back
 * to the data class defaults for the rest. Encoding skips any element that still holds its default
 * unless the format asks for defaults.
 */
package app.zenveren.backup2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object AttachmentLineSerializer : GeneratedSerializer<AttachmentLine> {
    /**
     * The serial name is a fixed string, not one taken from the Kotlin package, so it stays the
     * same wherever the class lives. The element positions here are the indices used below, so
     * reordering them changes which branch handles which field.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("app.zenveren.backup.AttachmentLine") {
            element("id", String.serializer().nullable.descriptor, isOptional = true)
            element("key", String.serializer().nullable.descriptor, isOptional = true)
            element("name", String.serializer().nullable.descriptor, isOptional = true)
            element("mime", String.serializer().nullable.descriptor, isOptional = true)
            element("size", Long.serializer().nullable.descriptor, isOptional = true)
            // hasFile is the only element without a nullable wrapper, which matches its non-null
            // Boolean field that defaults to false.
            element("hasFile", Boolean.serializer().descriptor, isOptional = true)
            element("durationMs", Long.serializer().nullable.descriptor, isOptional = true)
        }

    /**
     * Lists one serializer per descriptor element, in the same order, and nullable wherever the
     * descriptor element is nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        Long.serializer().nullable,
        Boolean.serializer(),
        Long.serializer().nullable,
    )

    /**
     * Loops over element indices until DECODE_DONE, so elements may arrive in any order. Any
     * element that never arrives keeps its starting value, which mirrors the data class default.
     */
    override fun deserialize(decoder: Decoder): AttachmentLine {
        val composite = decoder.beginStructure(descriptor)
        var id: String? = null
        var key: String? = null
        var name: String? = null
        var mime: String? = null
        var size: Long? = null
        var hasFile = false
        var durationMs: Long? = null
        var done = false
        while (!done) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> done = true
                // Each decoded value is assigned over the local, so if a key repeats, the later
                // value replaces the earlier one.
                0 -> id = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), id)
                1 -> key = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), key)
                2 -> name = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), name)
                3 -> mime = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), mime)
                4 -> size = composite.decodeNullableSerializableElement(descriptor, 4, Long.serializer(), size)
                // hasFile is read with the primitive Boolean call because its field cannot hold
                // null.
                5 -> hasFile = composite.decodeBooleanElement(descriptor, 5)
                6 -> durationMs = composite.decodeNullableSerializableElement(descriptor, 6, Long.serializer(), durationMs)
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        // endStructure runs after the loop so the decoder can consume the end of the structure
        // before the next value is read.
        composite.endStructure(descriptor)
        return AttachmentLine(id, key, name, mime, size, hasFile, durationMs)
    }

    /**
     * Writes elements in index order, and writes each one only if it differs from its default or
     * the encoder asks for defaults. For example, AttachmentLine(id = "a") becomes just the id
     * element when defaults are off.
     */
    override fun serialize(encoder: Encoder, value: AttachmentLine) {
        val composite = encoder.beginStructure(descriptor)
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.id != null)
            composite.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.id)
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.key != null)
            composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.key)
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.name != null)
            composite.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.name)
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.mime != null)
            composite.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.mime)
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.size != null)
            composite.encodeNullableSerializableElement(descriptor, 4, Long.serializer(), value.size)
        // The default for hasFile is false, so only true is written unless defaults are requested.
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.hasFile)
            composite.encodeBooleanElement(descriptor, 5, value.hasFile)
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.durationMs != null)
            composite.encodeNullableSerializableElement(descriptor, 6, Long.serializer(), value.durationMs)
        composite.endStructure(descriptor)
    }
}
