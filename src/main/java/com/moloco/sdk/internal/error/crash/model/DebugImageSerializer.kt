/*
 * Converts DebugImage to and from a two-element structure, with type at index 0 and uuid at index
 * 1. deserialize fills two locals and a bitmask of the elements read and passes them to the
 * DebugImage constructor. serialize omits type when it equals "proguard" unless the format asks
 * for defaults.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object DebugImageSerializer : KSerializer<DebugImage>, GeneratedSerializer<DebugImage> {
    override val descriptor: SerialDescriptor
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        // 0
        String.serializer(),
        // 1
        String.serializer()
    )

    override fun deserialize(decoder: Decoder): DebugImage {
        val descriptor: SerialDescriptor = descriptor // Cached
        val composite: CompositeDecoder = decoder.beginStructure(descriptor)
        // Storage
        var _field0: String? = null
        var _field1: String? = null
        // Sequential decoding
        var mask: Int
        // Sequential mode reads both elements in order and sets mask to 0b11 = 3.
        if (composite.decodeSequentially()) {
            mask = (0)
            _field0 = composite.decodeStringElement(descriptor, 0)
            _field1 = composite.decodeStringElement(descriptor, 1)
            mask = (mask) or 0b11
        } else {
            // Initial bitmask
            mask = 0b00
            var shouldRun = true
            while (shouldRun) {
                // Keyed mode: input holding only uuid ends with mask 0b10 = 2 and _field0 still
                // null; any index other than 0, 1 or DECODE_DONE throws UnknownFieldException.
                val decodeIndex: Int = composite.decodeElementIndex(descriptor)
                when (decodeIndex) {
                    CompositeDecoder.DECODE_DONE -> shouldRun = false
                    // 0: type
                    0 -> {
                        _field0 = composite.decodeStringElement(descriptor, decodeIndex)
                        mask = (mask) or (1 shl 0)
                    }
                    // 1: uuid
                    1 -> {
                        _field1 = composite.decodeStringElement(descriptor, decodeIndex)
                        mask = (mask) or (1 shl 1)
                    }
                    else -> throw UnknownFieldException(decodeIndex)
                }
            }
        }
        // Closes the structure before DebugImage is built, so a malformed ending fails first.
        composite.endStructure(descriptor)
        // mask precedes type and uuid, which follow in index order.
        return DebugImage(
            mask,
            _field0,
            _field1
        )
    }

    override fun serialize(encoder: Encoder, value: DebugImage) {
        val descriptor: SerialDescriptor = descriptor // Cached
        val composite: CompositeEncoder = encoder.beginStructure(descriptor)
        // 0
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.type != "proguard") {
            composite.encodeStringElement(descriptor, 0, value.type)
        }
        // 1
        composite.encodeStringElement(descriptor, 1, value.uuid)
        composite.endStructure(descriptor)
    }

    init {
        val tmp0_serialDesc = PluginGeneratedSerialDescriptor(
            "com.moloco.sdk.internal.error.crash.model.DebugImage",
            this,
            2
        )
        // type is optional and uuid required, matching which of the two serialize may leave out.
        tmp0_serialDesc.addElement("type", true)
        tmp0_serialDesc.addElement("uuid", false)
        descriptor = tmp0_serialDesc
    }
}
