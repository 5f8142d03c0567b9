/*
 * Serializes OsContext with kotlinx.serialization; it has four optional elements: name, version,
 * build and api_level. Encoding leaves out any element still at its default (name equal to
 * "Android", the others null) unless the format asks for defaults. Decoding records each element
 * it sees as one bit, so the model can fill in the rest from the mask.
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
internal object OsContextSerializer : GeneratedSerializer<OsContext> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.moloco.sdk.internal.error.crash.model.OsContext", this, 4).apply {
            // true marks each element optional, which is why the encoder may omit them and the
            // decoder accepts input without them.
            addElement("name", true)
            addElement("version", true)
            addElement("build", true)
            addElement("api_level", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf<KSerializer<*>>(
            stringSerializer,
            stringSerializer.nullable,
            stringSerializer.nullable,
            intSerializer.nullable,
        )

    override fun serialize(
        encoder: Encoder,
        value: OsContext,
    ) {
        encoder.encodeStructure(descriptor) {
            // Example: name "Android" is omitted when defaults are not forced, so decoding that
            // output sees bit 0x1 clear; name "Linux" is always written.
            if (shouldEncodeElementDefault(descriptor, 0) || value.name != "Android") {
                encodeStringElement(descriptor, 0, value.name)
            }
            // A null version is left out rather than written as null, unless the format forces
            // defaults.
            if (shouldEncodeElementDefault(descriptor, 1) || value.version != null) {
                encodeNullableSerializableElement(descriptor, 1, stringSerializer, value.version)
            }
            if (shouldEncodeElementDefault(descriptor, 2) || value.build != null) {
                encodeNullableSerializableElement(descriptor, 2, stringSerializer, value.build)
            }
            if (shouldEncodeElementDefault(descriptor, 3) || value.apiLevel != null) {
                encodeNullableSerializableElement(descriptor, 3, intSerializer, value.apiLevel)
            }
        }
    }

    override fun deserialize(decoder: Decoder): OsContext {
        return decoder.decodeStructure(descriptor) {
            // Bit mask of the elements read; the model applies defaults and checks required fields from it.
            var seen0 = 0
            var name: String? = null
            var version: String? = null
            var build: String? = null
            var apiLevel: Int? = null
            // All four elements are read in order, so the mask becomes 0b1111 = 15.
            if (decodeSequentially()) {
                name = decodeStringElement(descriptor, 0)
                version = decodeNullableSerializableElement(descriptor, 1, stringSerializer, null)
                build = decodeNullableSerializableElement(descriptor, 2, stringSerializer, null)
                apiLevel = decodeNullableSerializableElement(descriptor, 3, intSerializer, null)
                seen0 = 15
            } else {
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            name = decodeStringElement(descriptor, 0)
                            // Bits by index: name 0x1, version 0x2, build 0x4, api_level 0x8.
                            // Example: JSON {"version":"14","api_level":34} gives 0x2 or 0x8 = 10,
                            // leaving name and build to the model.
                            seen0 = seen0 or 0x1
                        }

                        1 -> {
                            // A repeated version key replaces the earlier value, and its bit
                            // simply stays set.
                            version = decodeNullableSerializableElement(descriptor, 1, stringSerializer, version)
                            seen0 = seen0 or 0x2
                        }

                        2 -> {
                            build = decodeNullableSerializableElement(descriptor, 2, stringSerializer, build)
                            seen0 = seen0 or 0x4
                        }

                        3 -> {
                            apiLevel = decodeNullableSerializableElement(descriptor, 3, intSerializer, apiLevel)
                            seen0 = seen0 or 0x8
                        }

                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            OsContext(
                seen1 = seen0,
                name = name,
                version = version,
                build = build,
                apiLevel = apiLevel,
            )
        }
    }

    /**
     * Shared by name, version and build in both directions.
     */
    private val stringSerializer = String.serializer()

    /**
     * Used only for api_level.
     */
    private val intSerializer = Int.serializer()
}
