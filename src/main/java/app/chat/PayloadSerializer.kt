/*
 * Converts Payload to and from any kotlinx.serialization format, element by element, using a fixed
 * table of 29 indexed fields. The descriptor names each field and marks whether it is optional.
 * childSerializers() gives each field's type. deserialize and serialize walk the same indexes, so
 * all four parts must change together when a field is added, moved or retyped. The Suppress
 * annotation silences visibility errors so the file can use the library's internal serializer
 * objects, such as StringSerializer and BooleanSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * A single stateless object serves every Payload. Its descriptor is built once, and each serialize
 * or deserialize call keeps all its working state in locals, so one call does not affect another.
 */
@OptIn(InternalSerializationApi::class)
public object PayloadSerializer : GeneratedSerializer<Payload> {
    /**
     * The serial name string is what formats report as this type's name. The element count passed
     * here must equal the number of addElement calls below, 29, or the descriptor's indexes will
     * not match the decode and encode indexes. Passing this object in lets the descriptor look up
     * each element's type from childSerializers().
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "app.zenveren.messaging.Payload",
        PayloadSerializer,
        29,
    ).apply {
        // Index 0, "k", is the only element marked non-optional. It is the only field read and
        // written with plain non-null String calls. Every later element is optional and nullable.
        addElement("k", false)
        // From here the position of each addElement call is its index. For example, "id" is 1,
        // "attachment" is 14 and "wuzz" is 28. Reordering these lines renumbers the fields on the
        // wire for formats that use indexes, and breaks the match with childSerializers and the
        // when-branches.
        addElement("id", true)
        addElement("body", true)
        addElement("ts", true)
        addElement("ids", true)
        addElement("state", true)
        addElement("a", true)
        addElement("callId", true)
        addElement("sdp", true)
        addElement("mid", true)
        addElement("idx", true)
        addElement("reason", true)
        addElement("video", true)
        addElement("name", true)
        addElement("attachment", true)
        addElement("lat", true)
        addElement("lon", true)
        addElement("groupId", true)
        addElement("group", true)
        addElement("skd", true)
        addElement("replyTo", true)
        addElement("peers", true)
        addElement("mentions", true)
        addElement("names", true)
        addElement("fwd", true)
        addElement("photo", true)
        addElement("lp", true)
        addElement("typing", true)
        // This is the last element, index 28. The descriptor is finished here, and a new field
        // would be added after this line as index 29.
        addElement("wuzz", true)
    }

    /**
     * Entry i is the serializer for element i. For example, entry 0 is the non-null String for
     * "k", entries 15 and 16 are Doubles for lat and lon, and entry 23 is a String-to-String map
     * for names. The list and map serializers are taken from Payload.childSerializers, an array of
     * lazy values, and are cast to their element types. Each is wrapped with .nullable so null can
     * be written and read for every optional field.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer.nullable,
        StringSerializer.nullable,
        LongSerializer.nullable,
        (Payload.childSerializers[4].value as KSerializer<List<String>>).nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        IntSerializer.nullable,
        StringSerializer.nullable,
        BooleanSerializer.nullable,
        StringSerializer.nullable,
        AttachmentRefSerializer.nullable,
        DoubleSerializer.nullable,
        DoubleSerializer.nullable,
        StringSerializer.nullable,
        GroupWireSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        (Payload.childSerializers[21].value as KSerializer<List<String>>).nullable,
        (Payload.childSerializers[22].value as KSerializer<List<String>>).nullable,
        (Payload.childSerializers[23].value as KSerializer<Map<String, String>>).nullable,
        BooleanSerializer.nullable,
        StringSerializer.nullable,
        LinkPreviewSerializer.nullable,
        BooleanSerializer.nullable,
        BooleanSerializer.nullable,
    )

    /**
     * Reads fields in whatever order the format yields them. Each value goes into a local and sets
     * one bit in a mask. After the loop, Payload is built from the locals and the mask, so fields
     * missing from the input stay null and are reported only through their clear bits.
     */
    override fun deserialize(decoder: Decoder): Payload {
        // This copies the descriptor property into a local. The same descriptor instance is then
        // used for beginStructure, every element read and endStructure, and the library expects
        // them to match.
        val descriptor: SerialDescriptor = descriptor
        // The result shadows the Decoder parameter. Every later read in this method goes through
        // the structure decoder, not the top-level one.
        val decoder = decoder.beginStructure(descriptor)
        // All 29 locals start as null. Null means either that the field never appeared or that it
        // arrived as an explicit null, and only the seen mask tells the two apart.
        var k: String? = null
        var id: String? = null
        var body: String? = null
        var ts: Long? = null
        var ids: List<String>? = null
        var state: String? = null
        var a: String? = null
        var callId: String? = null
        var sdp: String? = null
        var mid: String? = null
        var idx: Int? = null
        var reason: String? = null
        var video: Boolean? = null
        var name: String? = null
        var attachment: AttachmentRef? = null
        var lat: Double? = null
        var lon: Double? = null
        var groupId: String? = null
        var group: GroupWire? = null
        var skd: String? = null
        var replyTo: String? = null
        var peers: List<String>? = null
        var mentions: List<String>? = null
        var names: Map<String, String>? = null
        var fwd: Boolean? = null
        var photo: String? = null
        var lp: LinkPreview? = null
        var typing: Boolean? = null
        var wuzz: Boolean? = null
        // Bit i is set when element i is read, for i from 0 to 28, so the mask fits in one Int.
        // For example, input holding only k, body and ts gives 0x1 | 0x4 | 0x8 = 0xD.
        var seenMask0 = 0
        // This starts at 0 only so the loop condition passes on the first pass. The real value
        // comes from decodeElementIndex inside the loop.
        var index = 0
        // The loop runs until the format reports -1, meaning no more elements. It keeps no count
        // of fields, so it accepts any number of fields in any order, including repeats.
        while (index != -1) {
            // Returns the index, from 0 to 28, of the next field the format found, or -1 at the
            // end. Any other value falls to the else branch and throws UnknownFieldException.
            index = decoder.decodeElementIndex(descriptor)
            when (index) {
                -1 -> Unit
                // Index 0, "k", is read with decodeStringElement. This is a non-null read, so an
                // explicit null for k is handled by the format, not stored here.
                0 -> {
                    k = decoder.decodeStringElement(descriptor, 0)
                    seenMask0 = seenMask0 or 0x1
                }
                1 -> {
                    // Every optional field is read through decodeNullableSerializableElement,
                    // which takes its deserializer and the value read so far. If a key appears
                    // twice, the earlier value is handed back in as previousValue, and the
                    // deserializer decides how to combine the two.
                    id = decoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 1,
                        deserializer = StringSerializer,
                        previousValue = id,
                    )
                    // Each branch ORs in 1 shl index. Here that is 1 shl 1 = 0x2, so id's bit is
                    // set even when the value read was an explicit null.
                    seenMask0 = seenMask0 or 0x2
                }
                2 -> {
                    body = decoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 2,
                        deserializer = StringSerializer,
                        previousValue = body,
                    )
                    seenMask0 = seenMask0 or 0x4
                }
                3 -> {
                    ts = decoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 3,
                        deserializer = LongSerializer,
                        previousValue = ts,
                    )
                    seenMask0 = seenMask0 or 0x8
                }
                // Index 4, "ids", uses the list serializer from Payload.childSerializers[4]. The
                // index used for that lookup must match the index this branch handles.
                4 -> {
                    ids = decoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 4,
                        deserializer = Payload.childSerializers[4].value as KSerializer<List<String>>,
                        previousValue = ids,
                    )
                    seenMask0 = seenMask0 or 0x10
                }
                5 -> {
                    state = decoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 5,
                        deserializer = StringSerializer,
                        previousValue = state,
                    )
                    seenMask0 = seenMask0 or 0x20
                }
                6 -> {
                    a = decoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 6,
                        deserializer = StringSerializer,
                        previousValue = a,
                    )
                    seenMask0 = seenMask0 or 0x40
                }
                7 -> {
                    callId = decoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 7,
                        deserializer = StringSerializer,
                        previousValue = callId,
                    )
                    seenMask0 = seenMask0 or 0x80
                }
                8 -> {
                    sdp = decoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 8,
                        deserializer = StringSerializer,
                        previousValue = sdp,
                    )
                    seenMask0 = seenMask0 or 0x100
                }
                9 -> {
                    mid = decoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 9,
                        deserializer = StringSerializer,
                        previousValue = mid,
                    )
                    seenMask0 = seenMask0 or 0x200
                }
                10 -> {
                    idx = decoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 10,
                        deserializer = IntSerializer,
                        previousValue = idx,
                    )
                    seenMask0 = seenMask0 or 0x400
                }
                11 -> {
                    reason = decoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 11,
                        deserializer = StringSerializer,
                        previousValue = reason,
                    )
                    seenMask0 = seenMask0 or 0x800
                }
                12 -> {
                    video = decoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 12,
                        deserializer = BooleanSerializer,
                        previousValue = video,
                    )
                    seenMask0 = seenMask0 or 0x1000
                }
                13 -> {
                    name = decoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 13,
                        deserializer = StringSerializer,
                        previousValue = name,
                    )
                    seenMask0 = seenMask0 or 0x2000
                }
                // Index 14 is decoded by AttachmentRefSerializer, which reads the nested object in
                // its own structure. What fields it holds is decided there.
                14 -> {
                    attachment = decoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 14,
                        deserializer = AttachmentRefSerializer,
                        previousValue = attachment,
                    )
                    seenMask0 = seenMask0 or 0x4000
                }
                15 -> {
                    lat = decoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 15,
                        deserializer = DoubleSerializer,
                        previousValue = lat,
                    )
                    seenMask0 = seenMask0 or 0x8000
                }
                16 -> {
                    lon = decoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 16,
                        deserializer = DoubleSerializer,
                        previousValue = lon,
                    )
                    seenMask0 = seenMask0 or 0x10000
                }
                17 -> {
                    groupId = decoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 17,
                        deserializer = StringSerializer,
                        previousValue = groupId,
                    )
                    seenMask0 = seenMask0 or 0x20000
                }
                // Index 18 hands the nested group object to GroupWireSerializer. Its bit is 1 shl
                // 18 = 0x40000.
                18 -> {
                    group = decoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 18,
                        deserializer = GroupWireSerializer,
                        previousValue = group,
                    )
                    seenMask0 = seenMask0 or 0x40000
                }
                19 -> {
                    skd = decoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 19,
                        deserializer = StringSerializer,
                        previousValue = skd,
                    )
                    seenMask0 = seenMask0 or 0x80000
                }
                20 -> {
                    replyTo = decoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 20,
                        deserializer = StringSerializer,
                        previousValue = replyTo,
                    )
                    seenMask0 = seenMask0 or 0x100000
                }
                21 -> {
                    peers = decoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 21,
                        deserializer = Payload.childSerializers[21].value as KSerializer<List<String>>,
                        previousValue = peers,
                    )
                    seenMask0 = seenMask0 or 0x200000
                }
                22 -> {
                    mentions = decoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 22,
                        deserializer = Payload.childSerializers[22].value as KSerializer<List<String>>,
                        previousValue = mentions,
                    )
                    seenMask0 = seenMask0 or 0x400000
                }
                // Index 23, "names", is read as a map of String to String, using entry 23 of
                // Payload.childSerializers. Its mask bit is 1 shl 23 = 0x800000.
                23 -> {
                    names = decoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 23,
                        deserializer = Payload.childSerializers[23].value as KSerializer<Map<String, String>>,
                        previousValue = names,
                    )
                    seenMask0 = seenMask0 or 0x800000
                }
                24 -> {
                    fwd = decoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 24,
                        deserializer = BooleanSerializer,
                        previousValue = fwd,
                    )
                    seenMask0 = seenMask0 or 0x1000000
                }
                25 -> {
                    photo = decoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 25,
                        deserializer = StringSerializer,
                        previousValue = photo,
                    )
                    seenMask0 = seenMask0 or 0x2000000
                }
                26 -> {
                    lp = decoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 26,
                        deserializer = LinkPreviewSerializer,
                        previousValue = lp,
                    )
                    seenMask0 = seenMask0 or 0x4000000
                }
                27 -> {
                    typing = decoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 27,
                        deserializer = BooleanSerializer,
                        previousValue = typing,
                    )
                    seenMask0 = seenMask0 or 0x8000000
                }
                // Index 28, "wuzz", is the highest element. Its bit, 1 shl 28 = 0x10000000, is the
                // top bit this mask uses.
                28 -> {
                    wuzz = decoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 28,
                        deserializer = BooleanSerializer,
                        previousValue = wuzz,
                    )
                    // A new field at index 29 would need 1 shl 29 = 0x20000000. This still fits
                    // the same Int, but the descriptor, childSerializers and the serialize method
                    // would all need the new index too.
                    seenMask0 = seenMask0 or 0x10000000
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // Closes the structure that beginStructure opened. It must run after the loop and before
        // returning, so the format can finish reading the object.
        decoder.endStructure(descriptor)
        // seen0 passes the mask to Payload's constructor together with every local. Bit 0 tells
        // the constructor whether "k" arrived, and the constructor decides what happens when it
        // did not.
        return Payload(
            seen0 = seenMask0,
            k = k,
            id = id,
            body = body,
            ts = ts,
            ids = ids,
            state = state,
            a = a,
            callId = callId,
            sdp = sdp,
            mid = mid,
            idx = idx,
            reason = reason,
            video = video,
            name = name,
            attachment = attachment,
            lat = lat,
            lon = lon,
            groupId = groupId,
            group = group,
            skd = skd,
            replyTo = replyTo,
            peers = peers,
            mentions = mentions,
            names = names,
            fwd = fwd,
            photo = photo,
            lp = lp,
            typing = typing,
            wuzz = wuzz,
        )
    }

    /**
     * Writes Payload in index order, from 0 to 28. "k" is always written. Each optional field is
     * written only when it is non-null or when the format asks to encode default values.
     */
    override fun serialize(encoder: Encoder, value: Payload) {
        val descriptor: SerialDescriptor = descriptor
        // The result is the structure encoder, and every element write below goes through it.
        // Writes made directly on the outer Encoder would land outside this object.
        val encoder = encoder.beginStructure(descriptor)
        val output: CompositeEncoder = encoder
        // Despite its name, this is the descriptor again. Every element write below passes it
        // together with the element's index.
        val serializationStrategy = descriptor
        // "k" is written without any check because it is non-null and required. It is always the
        // first element the output sees.
        output.encodeStringElement(serializationStrategy, 0, value.k)
        // Null counts as the default value here. With a format that does not encode defaults, a
        // null id is left out entirely. With one that does, shouldEncodeElementDefault returns
        // true and the element is written as an explicit null.
        if (output.shouldEncodeElementDefault(serializationStrategy, 1) || value.id != null) {
            output.encodeNullableSerializableElement(
                descriptor = serializationStrategy,
                index = 1,
                serializer = StringSerializer,
                value = value.id,
            )
        }
        if (output.shouldEncodeElementDefault(serializationStrategy, 2) || value.body != null) {
            output.encodeNullableSerializableElement(
                descriptor = serializationStrategy,
                index = 2,
                serializer = StringSerializer,
                value = value.body,
            )
        }
        if (output.shouldEncodeElementDefault(serializationStrategy, 3) || value.ts != null) {
            output.encodeNullableSerializableElement(
                descriptor = serializationStrategy,
                index = 3,
                serializer = LongSerializer,
                value = value.ts,
            )
        }
        // "ids" is encoded with the same childSerializers[4] list serializer that deserialize
        // uses, so a list written here reads back through the same element type.
        if (output.shouldEncodeElementDefault(serializationStrategy, 4) || value.ids != null) {
            output.encodeNullableSerializableElement(
                descriptor = serializationStrategy,
                index = 4,
                serializer = Payload.childSerializers[4].value as KSerializer<List<String>>,
                value = value.ids,
            )
        }
        if (output.shouldEncodeElementDefault(serializationStrategy, 5) || value.state != null) {
            output.encodeNullableSerializableElement(
                descriptor = serializationStrategy,
                index = 5,
                serializer = StringSerializer,
                value = value.state,
            )
        }
        if (output.shouldEncodeElementDefault(serializationStrategy, 6) || value.a != null) {
            output.encodeNullableSerializableElement(
                descriptor = serializationStrategy,
                index = 6,
                serializer = StringSerializer,
                value = value.a,
            )
        }
        if (output.shouldEncodeElementDefault(serializationStrategy, 7) || value.callId != null) {
            output.encodeNullableSerializableElement(
                descriptor = serializationStrategy,
                index = 7,
                serializer = StringSerializer,
                value = value.callId,
            )
        }
        if (output.shouldEncodeElementDefault(serializationStrategy, 8) || value.sdp != null) {
            output.encodeNullableSerializableElement(
                descriptor = serializationStrategy,
                index = 8,
                serializer = StringSerializer,
                value = value.sdp,
            )
        }
        if (output.shouldEncodeElementDefault(serializationStrategy, 9) || value.mid != null) {
            output.encodeNullableSerializableElement(
                descriptor = serializationStrategy,
                index = 9,
                serializer = StringSerializer,
                value = value.mid,
            )
        }
        if (output.shouldEncodeElementDefault(serializationStrategy, 10) || value.idx != null) {
            output.encodeNullableSerializableElement(
                descriptor = serializationStrategy,
                index = 10,
                serializer = IntSerializer,
                value = value.idx,
            )
        }
        if (output.shouldEncodeElementDefault(serializationStrategy, 11) || value.reason != null) {
            output.encodeNullableSerializableElement(
                descriptor = serializationStrategy,
                index = 11,
                serializer = StringSerializer,
                value = value.reason,
            )
        }
        if (output.shouldEncodeElementDefault(serializationStrategy, 12) || value.video != null) {
            output.encodeNullableSerializableElement(
                descriptor = serializationStrategy,
                index = 12,
                serializer = BooleanSerializer,
                value = value.video,
            )
        }
        if (output.shouldEncodeElementDefault(serializationStrategy, 13) || value.name != null) {
            output.encodeNullableSerializableElement(
                descriptor = serializationStrategy,
                index = 13,
                serializer = StringSerializer,
                value = value.name,
            )
        }
        // If attachment is non-null, AttachmentRefSerializer writes it as a nested structure under
        // index 14. If it is null, it is written as a null element, or left out, under the rule
        // above.
        if (output.shouldEncodeElementDefault(serializationStrategy, 14) || value.attachment != null) {
            output.encodeNullableSerializableElement(
                descriptor = serializationStrategy,
                index = 14,
                serializer = AttachmentRefSerializer,
                value = value.attachment,
            )
        }
        if (output.shouldEncodeElementDefault(serializationStrategy, 15) || value.lat != null) {
            output.encodeNullableSerializableElement(
                descriptor = serializationStrategy,
                index = 15,
                serializer = DoubleSerializer,
                value = value.lat,
            )
        }
        if (output.shouldEncodeElementDefault(serializationStrategy, 16) || value.lon != null) {
            output.encodeNullableSerializableElement(
                descriptor = serializationStrategy,
                index = 16,
                serializer = DoubleSerializer,
                value = value.lon,
            )
        }
        if (output.shouldEncodeElementDefault(serializationStrategy, 17) || value.groupId != null) {
            output.encodeNullableSerializableElement(
                descriptor = serializationStrategy,
                index = 17,
                serializer = StringSerializer,
                value = value.groupId,
            )
        }
        if (output.shouldEncodeElementDefault(serializationStrategy, 18) || value.group != null) {
            output.encodeNullableSerializableElement(
                descriptor = serializationStrategy,
                index = 18,
                serializer = GroupWireSerializer,
                value = value.group,
            )
        }
        if (output.shouldEncodeElementDefault(serializationStrategy, 19) || value.skd != null) {
            output.encodeNullableSerializableElement(
                descriptor = serializationStrategy,
                index = 19,
                serializer = StringSerializer,
                value = value.skd,
            )
        }
        if (output.shouldEncodeElementDefault(serializationStrategy, 20) || value.replyTo != null) {
            output.encodeNullableSerializableElement(
                descriptor = serializationStrategy,
                index = 20,
                serializer = StringSerializer,
                value = value.replyTo,
            )
        }
        if (output.shouldEncodeElementDefault(serializationStrategy, 21) || value.peers != null) {
            output.encodeNullableSerializableElement(
                descriptor = serializationStrategy,
                index = 21,
                serializer = Payload.childSerializers[21].value as KSerializer<List<String>>,
                value = value.peers,
            )
        }
        if (output.shouldEncodeElementDefault(serializationStrategy, 22) || value.mentions != null) {
            output.encodeNullableSerializableElement(
                descriptor = serializationStrategy,
                index = 22,
                serializer = Payload.childSerializers[22].value as KSerializer<List<String>>,
                value = value.mentions,
            )
        }
        // For example, a Payload with k set, body set and names empty but non-null writes k, body
        // and an empty map. If names is null and the format skips defaults, only k and body are
        // written.
        if (output.shouldEncodeElementDefault(serializationStrategy, 23) || value.names != null) {
            output.encodeNullableSerializableElement(
                descriptor = serializationStrategy,
                index = 23,
                serializer = Payload.childSerializers[23].value as KSerializer<Map<String, String>>,
                value = value.names,
            )
        }
        if (output.shouldEncodeElementDefault(serializationStrategy, 24) || value.fwd != null) {
            output.encodeNullableSerializableElement(
                descriptor = serializationStrategy,
                index = 24,
                serializer = BooleanSerializer,
                value = value.fwd,
            )
        }
        if (output.shouldEncodeElementDefault(serializationStrategy, 25) || value.photo != null) {
            output.encodeNullableSerializableElement(
                descriptor = serializationStrategy,
                index = 25,
                serializer = StringSerializer,
                value = value.photo,
            )
        }
        if (output.shouldEncodeElementDefault(serializationStrategy, 26) || value.lp != null) {
            output.encodeNullableSerializableElement(
                descriptor = serializationStrategy,
                index = 26,
                serializer = LinkPreviewSerializer,
                value = value.lp,
            )
        }
        if (output.shouldEncodeElementDefault(serializationStrategy, 27) || value.typing != null) {
            output.encodeNullableSerializableElement(
                descriptor = serializationStrategy,
                index = 27,
                serializer = BooleanSerializer,
                value = value.typing,
            )
        }
        // This is the last element write. Under the default rule, a Payload whose optional fields
        // are all null produces an object holding only "k".
        if (output.shouldEncodeElementDefault(serializationStrategy, 28) || value.wuzz != null) {
            output.encodeNullableSerializableElement(
                descriptor = serializationStrategy,
                index = 28,
                serializer = BooleanSerializer,
                value = value.wuzz,
            )
        }
        // Closes the structure that beginStructure opened. It must come after the last element
        // write so the format can finish the encoded object.
        output.endStructure(descriptor)
    }
}
