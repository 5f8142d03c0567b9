/*
 * Converts a SentryStacktrace to and from a one-element structure that holds its frames list. The
 * list serializer comes from the first entry of SentryStacktrace.serializers and is used by
 * childSerializers, serialize and deserialize alike. Casting it to
 * KSerializer<List<SentryStackFrame>> is unchecked, which is why the file suppresses
 * UNCHECKED_CAST. Decoding passes the frames and a bit mask to the SentryStacktrace constructor:
 * the mask is 1 when frames was read and 0 when it was not.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for [SentryStacktrace].
 */
@OptIn(InternalSerializationApi::class)
public object StacktraceSerializer : GeneratedSerializer<SentryStacktrace> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.moloco.sdk.internal.error.crash.model.SentryStacktrace", this, 1
    ).apply {
        // When the input has no frames element, deserialize still reaches the constructor and
        // passes frames null with seen 0.
        addElement("frames", false) /* Frames */
    }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(SentryStacktrace.serializers[0])

    override fun serialize(encoder: Encoder, value: SentryStacktrace) {
        /* Obtain the output composite encoder */
        val composite = encoder.beginStructure(descriptor)
        composite.encodeSerializableElement(descriptor, 0,
            SentryStacktrace.serializers[0] as KSerializer<List<SentryStackFrame>>, value.frames)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): SentryStacktrace {
        /* Obtain a composite decoder and start decoding */
        val composite = decoder.beginStructure(descriptor)
        /* Variables for tracking values and state */
        var frames: List<SentryStackFrame>? = null
        // Bit 1 records that frames was decoded.
        var seen = 0
        /*
         * If `decodeSequentially()` returns true the input
         * format is decoding all the values in a sequence.
         */
        if (composite.decodeSequentially()) {
            frames = composite.decodeSerializableElement(descriptor, 0,
                SentryStacktrace.serializers[0] as KSerializer<List<SentryStackFrame>>)
            seen = 1
        } else { var done = false
            while (!done) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    0 -> {
                        // The frames decoded so far are passed in as the previous value, and on
                        // the first occurrence that value is null.
                        frames = composite.decodeSerializableElement(descriptor, 0,
                            SentryStacktrace.serializers[0] as KSerializer<List<SentryStackFrame>>, frames)
                        seen = seen or 1
                    }
                    // Any index other than 0 or DECODE_DONE throws UnknownFieldException.
                    CompositeDecoder.DECODE_DONE -> done = true
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)

        return SentryStacktrace(
            seen,
            frames
        )
    }
}
