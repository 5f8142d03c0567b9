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
 * Serializer for [SentryUser].
 */
@OptIn(InternalSerializationApi::class)
public object UserSerializer : GeneratedSerializer<BuildInfo> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.moloco.sdk.internal.error.crash.model.SentryUser", this, 1
    ).apply {
        // This element is optional, so input without ip_address still decodes.
        addElement("ip_address", true) /* IP_address */
    }

    /**
     * There is no nullable wrapper here, unlike the optional elements of SentryThreadSerializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer())

    override fun serialize(encoder: Encoder, value: BuildInfo) {
        /* Obtain the output composite encoder */
        val composite = encoder.beginStructure(descriptor)
        // An ip address (version) equal to "{{auto}}" is omitted unless the format encodes defaults. Any
        // other value is always written.
        if (composite.shouldEncodeElementDefault(descriptor, 0)
            || value.version != "{{auto}}")
            composite.encodeStringElement(descriptor, 0, value.version)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): BuildInfo {
        /* Obtain a composite decoder and start decoding */
        val composite = decoder.beginStructure(descriptor)
        /* Variables for tracking values and state */
        var ipAddress: String? = null
        // When ip_address is absent, seen stays 0 and ipAddress stays null. Both are passed to the
        // BuildInfo constructor.
        var seen = 0
        /*
         * If `decodeSequentially()` returns true the input
         * format is decoding all the values in a sequence.
         */
        if (composite.decodeSequentially()) {
            ipAddress = composite.decodeStringElement(descriptor, 0)
            // Sequential input always carries index 0, so the single bit is set.
            seen = 1
        } else { var done = false
            while (!done) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    0 -> {
                        ipAddress = composite.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    CompositeDecoder.DECODE_DONE -> done = true
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)

        return BuildInfo(
            seen,
            ipAddress
        )
    }
}
