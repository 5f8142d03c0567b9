/*
 * Converts DebugMeta, which holds one images list of DebugImage, to and from a one-element
 * structure. childSerializers, deserialize and serialize all take the list serializer from
 * DebugMeta.typeSerializers[0], so that slot alone decides how the list is read and written.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * The suppression covers casting the KSerializer<*> at typeSerializers[0] to List<DebugImage>
 * types.
 */
@Suppress("UNCHECKED_CAST")
object DebugMetaSerializer : KSerializer<DebugMeta>, GeneratedSerializer<DebugMeta> {
    override val descriptor: SerialDescriptor

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        // 0
        DebugMeta.typeSerializers[0]
    )

    override fun deserialize(decoder: Decoder): DebugMeta {
        val descriptor: SerialDescriptor = descriptor // Cached
        val composite: CompositeDecoder = decoder.beginStructure(descriptor)
        // Typesdata
        val typesdata: Array<KSerializer<*>> = DebugMeta.typeSerializers
        // Storage
        var _field0: List<DebugImage>? = null
        // Sequential decoding
        var mask: Int
        // Sequential mode reads images directly and sets mask to 0b1 = 1.
        if (composite.decodeSequentially()) {
            mask = (0)
            _field0 = composite.decodeSerializableElement(descriptor, 0, typesdata[0], null) as List<DebugImage>?
            mask = (mask) or 0b1
        } else {
            // Initial bitmask
            mask = 0b0
            var shouldRun = true
            while (shouldRun) {
                // Keyed mode: input with no images key exits with mask 0 and _field0 null; any
                // index other than 0 or DECODE_DONE throws UnknownFieldException.
                val decodeIndex: Int = composite.decodeElementIndex(descriptor)
                when (decodeIndex) {
                    CompositeDecoder.DECODE_DONE -> shouldRun = false
                    // 0: images
                    0 -> {
                        // A repeated images key hands the earlier list to the list serializer as
                        // previousValue.
                        _field0 = composite.decodeSerializableElement(descriptor, decodeIndex, typesdata[0], _field0) as List<DebugImage>?
                        mask = (mask) or (1 shl 0)
                    }
                    else -> throw UnknownFieldException(decodeIndex)
                }
            }
        }
        composite.endStructure(descriptor)
        return DebugMeta(
            mask,
            _field0
        )
    }

    /**
     * images is required and is written on every call without a default check, even when the list
     * is empty.
     */
    override fun serialize(encoder: Encoder, value: DebugMeta) {
        val descriptor: SerialDescriptor = descriptor // Cached
        val composite: CompositeEncoder = encoder.beginStructure(descriptor)
        // 0
        composite.encodeSerializableElement(
            descriptor,
            0,
            DebugMeta.typeSerializers[0] as KSerializer<List<DebugImage>>,
            value.images
        )
        composite.endStructure(descriptor)
    }

    init {
        val tmp0_serialDesc = PluginGeneratedSerialDescriptor(
            "com.moloco.sdk.internal.error.crash.model.DebugMeta",
            this,
            1
        )
        // false marks images as required, which agrees with serialize never skipping it.
        tmp0_serialDesc.addElement("images", false)
        descriptor = tmp0_serialDesc
    }
}
