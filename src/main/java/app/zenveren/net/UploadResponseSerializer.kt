package app.zenveren.net

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

// Serializer of the Java-form UploadResponse; the seen mask lets its constructor reject a missing field.
object UploadResponseSerializer : KSerializer<UploadResponse> {
    override val descriptor = buildClassSerialDescriptor("app.zenveren.net.UploadResponse") {
        element<Int>("uploaded")
    }

    override fun serialize(encoder: Encoder, value: UploadResponse) = encoder.encodeStructure(descriptor) {
        encodeIntElement(descriptor, 0, value.uploaded)
    }

    override fun deserialize(decoder: Decoder): UploadResponse = decoder.decodeStructure(descriptor) {
        var seen = 0
        var uploaded = 0
        while (true) {
            when (val i = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> { uploaded = decodeIntElement(descriptor, 0); seen = seen or 1 }
                else -> throw SerializationException("Unexpected index $i")
            }
        }
        UploadResponse(seen, uploaded)
    }
}
