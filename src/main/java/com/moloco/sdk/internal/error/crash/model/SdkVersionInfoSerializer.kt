/*
 * Serializes SdkInfo with kotlinx.serialization under the serial name SdkVersionInfo, with an
 * optional name and a required version. Encoding always writes version, and writes name only when
 * it differs from "moloco.sentry.android" or when the format asks for defaults. Decoding reads
 * both strings and passes the seen mask to the model by position.
 */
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
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object SdkVersionInfoSerializer : GeneratedSerializer<SdkInfo> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.moloco.sdk.internal.error.crash.model.SdkVersionInfo", this, 2).apply {
            addElement("name", true)
            // false makes version required, unlike name.
            addElement("version", false)
        }

    /**
     * Both slots are plain non-null string serializers, built fresh on each call.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf<KSerializer<*>>(
            String.serializer(),
            String.serializer(),
        )

    override fun serialize(
        encoder: Encoder,
        value: SdkInfo,
    ) {
        encoder.encodeStructure(descriptor) {
            // Example: name "moloco.sentry.android" with version "1.2" encodes as just the version
            // unless defaults are forced.
            if (shouldEncodeElementDefault(descriptor, 0) || value.name != "moloco.sentry.android") {
                encodeStringElement(descriptor, 0, value.name)
            }
            // Written unconditionally because version is required and has no default to omit.
            encodeStringElement(descriptor, 1, value.version)
        }
    }

    override fun deserialize(decoder: Decoder): SdkInfo {
        return decoder.decodeStructure(descriptor) {
            // Bit mask of the elements read; the model applies defaults and checks required fields from it.
            var seen0 = 0
            var name: String? = null
            var version: String? = null
            if (decodeSequentially()) {
                name = decodeStringElement(descriptor, 0)
                version = decodeStringElement(descriptor, 1)
                // Mask 3 covers both bits when the elements are read in order.
                seen0 = 3
            } else {
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            name = decodeStringElement(descriptor, 0)
                            // Bits: name 0x1, version 0x2. Input carrying only version leaves
                            // seen0 = 2, while input lacking version leaves bit 0x2 clear for the
                            // model's required-field check.
                            seen0 = seen0 or 0x1
                        }

                        1 -> {
                            version = decodeStringElement(descriptor, 1)
                            seen0 = seen0 or 0x2
                        }

                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            // Arguments go by position: the mask, then name, then version.
            SdkInfo(seen0, name, version)
        }
    }
}
