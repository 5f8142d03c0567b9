/*
 * Serializes RuntimeContext with kotlinx.serialization; it has two optional elements, name and
 * version. Encoding omits name while it equals "ART" and version while it is null, unless the
 * format asks for defaults. Decoding marks each element it sees in a bit mask and passes that mask
 * to the model constructor.
 */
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
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object RuntimeContextSerializer : GeneratedSerializer<RuntimeContext> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.moloco.sdk.internal.error.crash.model.RuntimeContext", this, 2).apply {
            // Both elements are optional, so either may be missing from the input without raising
            // an error here.
            addElement("name", true)
            addElement("version", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf<KSerializer<*>>(
            stringSerializer,
            stringSerializer.nullable,
        )

    override fun serialize(
        encoder: Encoder,
        value: RuntimeContext,
    ) {
        encoder.encodeStructure(descriptor) {
            // Example: a context named "ART" with version "2.0" encodes as only the version when
            // defaults are not forced.
            if (shouldEncodeElementDefault(descriptor, 0) || value.name != "ART") {
                encodeStringElement(descriptor, 0, value.name)
            }
            if (shouldEncodeElementDefault(descriptor, 1) || value.version != null) {
                encodeNullableSerializableElement(descriptor, 1, stringSerializer, value.version)
            }
        }
    }

    override fun deserialize(decoder: Decoder): RuntimeContext {
        return decoder.decodeStructure(descriptor) {
            // Bit mask of the elements read; the model applies defaults and checks required fields from it.
            var seen0 = 0
            var name: String? = null
            var version: String? = null
            // Sequential formats supply both elements, hence the mask 0b11 = 3.
            if (decodeSequentially()) {
                name = decodeStringElement(descriptor, 0)
                version = decodeNullableSerializableElement(descriptor, 1, stringSerializer, null)
                seen0 = 3
            } else {
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            name = decodeStringElement(descriptor, 0)
                            // Bits: name 0x1, version 0x2. Input {"version":"2.0"} ends with seen0
                            // = 2, so name stays null here and the model supplies it.
                            seen0 = seen0 or 0x1
                        }

                        1 -> {
                            // A repeated version key replaces the earlier value.
                            version = decodeNullableSerializableElement(descriptor, 1, stringSerializer, version)
                            seen0 = seen0 or 0x2
                        }

                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            RuntimeContext(
                seen1 = seen0,
                name = name,
                version = version,
            )
        }
    }

    /**
     * Serves both name and the nullable version.
     */
    private val stringSerializer = String.serializer()
}
