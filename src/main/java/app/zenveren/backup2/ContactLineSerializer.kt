/*
 * Reads and writes ContactLine as a structure of four required elements, indexed from 0 for
 * accountId through 3 for state. Decoding collects elements in any order into nullable locals,
 * then builds the contact. It throws MissingFieldException for any element that never arrived.
 * Encoding always writes all four, so its own output carries every element the decoder demands.
 */
package app.zenveren.backup2

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object ContactLineSerializer : GeneratedSerializer<ContactLine> {
    /**
     * isOptional = false on every element marks all four as required. The pin descriptor is
     * nullable, so null is an allowed value for a key that must still appear.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("app.zenveren.backup.ContactLine") {
            element("accountId", String.serializer().descriptor, isOptional = false)
            element("displayName", String.serializer().descriptor, isOptional = false)
            element("pin", String.serializer().nullable.descriptor, isOptional = false)
            element("state", String.serializer().descriptor, isOptional = false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer().nullable,
        String.serializer(),
    )

    /**
     * The non-null fields start as null locals and are checked after the loop, so a null left
     * there means the key never arrived.
     */
    override fun deserialize(decoder: Decoder): ContactLine {
        val composite = decoder.beginStructure(descriptor)
        var accountId: String? = null
        var displayName: String? = null
        var pin: String? = null
        // Presence of pin is tracked by this flag because the pin value alone cannot tell an
        // explicit null from a missing key.
        var pinSeen = false
        var state: String? = null
        var done = false
        while (!done) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> done = true
                // The three non-null strings use decodeStringElement, and if a key repeats, the
                // later value overwrites the earlier one.
                0 -> accountId = composite.decodeStringElement(descriptor, 0)
                1 -> displayName = composite.decodeStringElement(descriptor, 1)
                2 -> {
                    pin = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), pin)
                    pinSeen = true
                }
                3 -> state = composite.decodeStringElement(descriptor, 3)
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        composite.endStructure(descriptor)
        // The checks run in argument order, so when several fields are missing, the exception
        // names the first of accountId, displayName, pin and state.
        return ContactLine(
            accountId ?: throw MissingFieldException("accountId", descriptor.serialName),
            displayName ?: throw MissingFieldException("displayName", descriptor.serialName),
            // pin may be null but must still be present
            if (pinSeen) pin else throw MissingFieldException("pin", descriptor.serialName),
            state ?: throw MissingFieldException("state", descriptor.serialName),
        )
    }

    /**
     * pin is written even when it is null, which keeps the decoder's presence check satisfied on a
     * round trip.
     */
    override fun serialize(encoder: Encoder, value: ContactLine) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.accountId)
        composite.encodeStringElement(descriptor, 1, value.displayName)
        composite.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.pin)
        composite.encodeStringElement(descriptor, 3, value.state)
        composite.endStructure(descriptor)
    }
}
