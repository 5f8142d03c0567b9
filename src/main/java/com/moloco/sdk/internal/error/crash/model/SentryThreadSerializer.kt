/*
 * Converts a SentryThread to and from a four-element structure (id, crashed, name, stacktrace) for
 * kotlinx.serialization formats, and hands the nested stacktrace to StacktraceSerializer. The
 * descriptor fixes element indices 0 to 3, and childSerializers, serialize and deserialize all use
 * those same indices, so they must change together. Decoding gathers values into locals along with
 * a bit mask of the elements it read, then passes both to the SentryThread constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for [SentryThread].
 */
@OptIn(InternalSerializationApi::class)
public object SentryThreadSerializer : GeneratedSerializer<SentryThread> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.moloco.sdk.internal.error.crash.model.SentryThread", this, 4
    ).apply {
        // The false flag marks id and crashed as required, and name and stacktrace below are
        // marked optional.
        addElement("id", false) /* ID */
        addElement("crashed", false) /* Crashed */
        addElement("name", true) /* Name */
        addElement("stacktrace", true) /* Stacktrace */
    }

    /**
     * Order must follow the descriptor indices, and indices 2 and 3 take nullable serializers
     * because name and stacktrace may be null.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            Long.serializer(),
            Boolean.serializer(),
            String.serializer().nullable,
            StacktraceSerializer.nullable
        )

    override fun serialize(encoder: Encoder, value: SentryThread) {
        /* Obtain the output composite encoder */
        val composite = encoder.beginStructure(descriptor)
        composite.encodeLongElement(descriptor, 0, value.id)
        composite.encodeBooleanElement(descriptor, 1, value.crashed)
        // A null name is left out unless the format asks for defaults. With name null and defaults
        // skipped, no name element is written, while a non-null name is always written.
        if (composite.shouldEncodeElementDefault(descriptor, 2)
            || value.name != null)
            composite.encodeNullableSerializableElement(descriptor, 2,
                String.serializer(), value.name)
        if (composite.shouldEncodeElementDefault(descriptor, 3)
            || value.stacktrace != null)
            composite.encodeNullableSerializableElement(descriptor, 3,
                StacktraceSerializer, value.stacktrace)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): SentryThread {
        /* Obtain a composite decoder and start decoding */
        val composite = decoder.beginStructure(descriptor)
        /* Variables for tracking values and state */
        var id = 0L
        var crashed = false
        var name: String? = null
        var stacktrace: SentryStacktrace? = null
        // Bit mask of decoded elements: 1 for id, 2 for crashed, 4 for name, 8 for stacktrace.
        var seen = 0
        /*
         * If `decodeSequentially()` returns true the input
         * format is decoding all the values in a sequence.
         */
        if (composite.decodeSequentially()) {
            id = composite.decodeLongElement(descriptor, 0)
            crashed = composite.decodeBooleanElement(descriptor, 1)
            name = composite.decodeNullableSerializableElement(descriptor, 2,
                String.serializer(), name)
            stacktrace = composite.decodeNullableSerializableElement(descriptor, 3,
                StacktraceSerializer, stacktrace)
            // 15 is 1+2+4+8, because sequential decoding reads every element in index order.
            seen = 15
        } else { var done = false
            while (!done) {
                // Elements may arrive in any order or be absent. An absent one keeps its starting
                // value (0L, false or null) and its bit stays clear, so input holding only id and
                // crashed ends with seen 3.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    0 -> {
                        id = composite.decodeLongElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        crashed = composite.decodeBooleanElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        name = composite.decodeNullableSerializableElement(descriptor, 2,
                            String.serializer(), name)
                        seen = seen or 4
                    }
                    3 -> {
                        stacktrace = composite.decodeNullableSerializableElement(descriptor, 3,
                            StacktraceSerializer, stacktrace)
                        seen = seen or 8
                    }
                    // Any index other than 0 to 3 or DECODE_DONE goes to the else branch and
                    // throws UnknownFieldException.
                    CompositeDecoder.DECODE_DONE -> done = true
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)

        return SentryThread(
            seen,
            id,
            crashed,
            name,
            stacktrace
        )
    }
}
