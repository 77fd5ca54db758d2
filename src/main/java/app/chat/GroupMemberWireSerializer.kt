/*
 * Converts GroupMemberWire values to and from any kotlinx.serialization format as a structure with
 * six indexed fields: id, name, pin, admin, pending and joinedAt. The descriptor fixes each
 * field's index and marks the last four optional. childSerializers lists serializers in that same
 * index order, so the descriptor, that list and both methods must stay aligned. serialize always
 * writes id and name, and writes the optional fields only when they hold non-default values or the
 * format asks for defaults. deserialize accepts fields in whatever order the decoder reports,
 * keeps defaults for absent optional fields and fails when id or name is missing.
 */
package app.chat

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object GroupMemberWireSerializer : GeneratedSerializer<GroupMemberWire> {
	/**
	 * Element indices follow declaration order (id is 0, joinedAt is 5); serialize, deserialize
	 * and childSerializers all address fields by these numbers, so reordering an element breaks
	 * all three.
	 */
	override val descriptor = buildClassSerialDescriptor("app.zenveren.messaging.GroupMemberWire") {
		this.element("id", String.serializer().descriptor, emptyList(), false)

		this.element("name", String.serializer().descriptor, emptyList(), false)

		// The final true marks the element optional, so input without it is accepted; id and name
		// pass false and are required.
		this.element("pin", String.serializer().nullable.descriptor, emptyList(), true)

		this.element("admin", Boolean.serializer().descriptor, emptyList(), true)

		this.element("pending", Boolean.serializer().descriptor, emptyList(), true)

		this.element("joinedAt", Long.serializer().descriptor, emptyList(), true)
	}

	override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
		String.serializer(),
		String.serializer(),
		String.serializer().nullable,
		Boolean.serializer(),
		Boolean.serializer(),
		Long.serializer(),
	)

	override fun serialize(encoder: Encoder, value: GroupMemberWire) {
		encoder.encodeStructure(this.descriptor) {
			// For example, a member with a null pin, both flags false and joinedAt 0 is emitted as
			// only id and name, unless shouldEncodeElementDefault returns true for that format.
			encodeStringElement(descriptor, 0, value.id)
			encodeStringElement(descriptor, 1, value.name)
			// Optional fields are only written when they differ from their defaults
			if (shouldEncodeElementDefault(descriptor, 2) || value.pin != null) {
				encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.pin)
			}
			if (shouldEncodeElementDefault(descriptor, 3) || value.admin) {
				encodeBooleanElement(descriptor, 3, value.admin)
			}
			if (shouldEncodeElementDefault(descriptor, 4) || value.pending) {
				encodeBooleanElement(descriptor, 4, value.pending)
			}
			if (shouldEncodeElementDefault(descriptor, 5) || value.joinedAt != 0L) {
				encodeLongElement(descriptor, 5, value.joinedAt)
			}
		}
	}

	override fun deserialize(decoder: Decoder): GroupMemberWire {
		return decoder.decodeStructure(this.descriptor) {
			// Each decoded index sets bit 1 shl index, so seeing id and pin gives 0b101, which is
			// 5.
			var bitMask0 = 0
			var id: String? = null
			var name: String? = null
			// These starting values equal the defaults that serialize leaves out, so a skipped
			// optional field decodes back to the same value.
			var pin: String? = null
			var admin = false
			var pending = false
			var joinedAt = 0L

			while (true) {
				// -1 is the decoder's end-of-structure signal; any other index outside 0..5 aborts
				// decoding with SerializationException.
				when (val index = decodeElementIndex(descriptor)) {
					-1 -> {
						break
					}
					0 -> {
						id = decodeStringElement(descriptor, 0)
						bitMask0 = bitMask0 or 1
					}
					1 -> {
						name = decodeStringElement(descriptor, 1)
						bitMask0 = bitMask0 or 2
					}
					2 -> {
						// The current pin is passed in as the previous value, and a repeated key
						// simply replaces it.
						pin = decodeNullableSerializableElement(descriptor, 2, String.serializer(), pin)
						bitMask0 = bitMask0 or 4
					}
					3 -> {
						admin = decodeBooleanElement(descriptor, 3)
						bitMask0 = bitMask0 or 8
					}
					4 -> {
						pending = decodeBooleanElement(descriptor, 4)
						bitMask0 = bitMask0 or 0x10
					}
					5 -> {
						joinedAt = decodeLongElement(descriptor, 5)
						bitMask0 = bitMask0 or 0x20
					}
					else -> throw SerializationException("An unknown field for index $index")
				}
			}

			// id and name have no fallback, so if either is absent, MissingFieldException names
			// that field and the descriptor's serial name.
			GroupMemberWire(
				id = id ?: throw MissingFieldException("id", descriptor.serialName),
				name = name ?: throw MissingFieldException("name", descriptor.serialName),
				pin = pin,
				admin = admin,
				pending = pending,
				joinedAt = joinedAt,
			)
		}
	}

}
