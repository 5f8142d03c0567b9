@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for [SentryMechanism].
 */
@OptIn(InternalSerializationApi::class)
public object MechanismSerializer : GeneratedSerializer<CrashSessionInfo> {
    /**
     * Element indices follow the addElement order below: 0 is type and 1 is handled. serialize and
     * deserialize use those numbers directly, so reordering here means changing all three.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.moloco.sdk.internal.error.crash.model.SentryMechanism", this, 2
    ).apply {
        // false marks the element as required in the descriptor. Both elements of a mechanism are
        // required.
        addElement("type", false) /* Type */
        addElement("handled", false) /* Handled */
    }

    /**
     * Order must match the descriptor indices: String for 0 and Boolean for 1.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), Boolean.serializer())

    override fun serialize(encoder: Encoder, value: CrashSessionInfo) {
        /* Obtain the output composite encoder */
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.name)
        composite.encodeBooleanElement(descriptor, 1, value.enabled)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): CrashSessionInfo {
        /* Obtain a composite decoder and start decoding */
        val composite = decoder.beginStructure(descriptor)
        /* Variables for tracking values and state */
        var type: String? = null
        // Before decoding, handled holds false and type holds null. A missing field is told apart
        // from a read one only by its bit in seen.
        var handled = false
        // Bit mask of decoded elements: 1 for type and 2 for handled. It is handed to the
        // CrashSessionInfo constructor along with the values.
        var seen = 0
        /*
         * If `decodeSequentially()` returns true the input
         * format is decoding all the values in a sequence.
         */
        if (composite.decodeSequentially()) {
            type = composite.decodeStringElement(descriptor, 0)
            handled = composite.decodeBooleanElement(descriptor, 1)
            // A sequential format supplies every element, so both bits are set (1 or 2 = 3).
            seen = 3
        } else { var done = false
            while (!done) {
                // Any index other than 0, 1 or DECODE_DONE throws UnknownFieldException instead of
                // being skipped.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    0 -> {
                        type = composite.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        handled = composite.decodeBooleanElement(descriptor, 1)
                        seen = seen or 2
                    }
                    CompositeDecoder.DECODE_DONE -> done = true
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)

        return CrashSessionInfo(
            seen,
            type,
            handled
        )
    }
}
