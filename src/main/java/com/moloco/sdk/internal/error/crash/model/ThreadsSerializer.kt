/*
 * Converts a ThreadValues to and from a one-element structure named values that holds a list of
 * SentryThread objects. The list serializer is the first entry of ThreadValues.serializers and is
 * used by childSerializers, serialize and deserialize alike. Casting it to
 * KSerializer<List<SentryThread>> is unchecked, which is why the file suppresses UNCHECKED_CAST.
 * Decoding passes the list and a bit mask, 1 when values was read and 0 otherwise, to the
 * ThreadValues constructor.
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
 * Serializer for [ThreadValues].
 */
@OptIn(InternalSerializationApi::class)
public object ThreadsSerializer : GeneratedSerializer<ThreadValues> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.moloco.sdk.internal.error.crash.model.ThreadValues", this, 1
    ).apply {
        // When the input has no values element, deserialize still reaches the constructor and
        // passes values null with seen 0.
        addElement("values", false) /* values */
    }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(ThreadValues.serializers[0])

    override fun serialize(encoder: Encoder, value: ThreadValues) {
        /* Obtain the output composite encoder */
        val composite = encoder.beginStructure(descriptor)
        composite.encodeSerializableElement(descriptor, 0,
            ThreadValues.serializers[0] as KSerializer<List<SentryThread>>, value.values)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ThreadValues {
        /* Obtain a composite decoder and start decoding */
        val composite = decoder.beginStructure(descriptor)
        /* Variables for tracking values and state */
        var values: List<SentryThread>? = null
        // Bit 1 records that values was decoded.
        var seen = 0
        /*
         * If `decodeSequentially()` returns true the input
         * format is decoding all the values in a sequence.
         */
        if (composite.decodeSequentially()) {
            values = composite.decodeSerializableElement(descriptor, 0,
                ThreadValues.serializers[0] as KSerializer<List<SentryThread>>)
            seen = 1
        } else { var done = false
            while (!done) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    0 -> {
                        // The list decoded so far is passed in as the previous value, and on the
                        // first occurrence that value is null.
                        values = composite.decodeSerializableElement(descriptor, 0,
                            ThreadValues.serializers[0] as KSerializer<List<SentryThread>>, values)
                        seen = seen or 1
                    }
                    // Any index other than 0 or DECODE_DONE throws UnknownFieldException.
                    CompositeDecoder.DECODE_DONE -> done = true
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)

        return ThreadValues(
            seen,
            values
        )
    }
}
