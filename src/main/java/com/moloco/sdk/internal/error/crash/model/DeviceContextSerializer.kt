/*
 * Converts DeviceContext to and from a structure whose names are set in init. DeviceContext holds
 * seven nullable device properties: model, family, arch, locale, screen height and width in
 * pixels, and a simulator flag. All seven are optional. deserialize accepts missing keys and
 * explicit nulls alike and records each index it reads as a bit in a mask passed to the
 * DeviceContext constructor. serialize skips any null property unless the format asks for
 * defaults. Index i means the same property in the descriptor, childSerializers and both methods.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object DeviceContextSerializer : KSerializer<DeviceContext>, GeneratedSerializer<DeviceContext> {
    override val descriptor: SerialDescriptor
    /**
     * Every child is a nullable wrapper, ordered as in the descriptor: four String, two Int, one
     * Boolean.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        // 0
        String.serializer().nullable,
        // 1
        String.serializer().nullable,
        // 2
        String.serializer().nullable,
        // 3
        String.serializer().nullable,
        // 4
        Int.serializer().nullable,
        // 5
        Int.serializer().nullable,
        // 6
        Boolean.serializer().nullable
    )

    /**
     * A missing key and an explicit null both leave the local null; only the mask tells them
     * apart, since a key present with null still sets its bit.
     */
    override fun deserialize(decoder: Decoder): DeviceContext {
        val descriptor: SerialDescriptor = descriptor // Cached
        val composite: CompositeDecoder = decoder.beginStructure(descriptor)
        // Storage
        var _field0: String? = null
        var _field1: String? = null
        var _field2: String? = null
        var _field3: String? = null
        var _field4: Int? = null
        var _field5: Int? = null
        var _field6: Boolean? = null
        // Sequential decoding
        var mask: Int
        // Sequential mode reads all seven in order and sets mask to 0b111_1111 = 127.
        if (composite.decodeSequentially()) {
            mask = (0)
            // The plain String serializer is passed because decodeNullableSerializableElement
            // handles the null marker itself before delegating.
            _field0 = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
            _field1 = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
            _field2 = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
            _field3 = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
            _field4 = composite.decodeNullableSerializableElement(descriptor, 4, Int.serializer(), null)
            _field5 = composite.decodeNullableSerializableElement(descriptor, 5, Int.serializer(), null)
            _field6 = composite.decodeNullableSerializableElement(descriptor, 6, Boolean.serializer(), null)
            mask = (mask) or 0b111_1111
        } else {
            // Initial bitmask
            mask = 0b000_0000
            var shouldRun = true
            while (shouldRun) {
                // Keyed mode: input with only model and simulator ends with mask 0b100_0001 = 65;
                // any index other than 0 to 6 or DECODE_DONE throws UnknownFieldException.
                val decodeIndex: Int = composite.decodeElementIndex(descriptor)
                when (decodeIndex) {
                    CompositeDecoder.DECODE_DONE -> shouldRun = false
                    // 0: model
                    0 -> {
                        // A repeated model key yields the later value and sets bit 0 again.
                        _field0 = composite.decodeNullableSerializableElement(descriptor, decodeIndex, String.serializer(), _field0)
                        mask = (mask) or (1 shl 0)
                    }
                    // 1: family
                    1 -> {
                        _field1 = composite.decodeNullableSerializableElement(descriptor, decodeIndex, String.serializer(), _field1)
                        mask = (mask) or (1 shl 1)
                    }
                    // 2: arch
                    2 -> {
                        _field2 = composite.decodeNullableSerializableElement(descriptor, decodeIndex, String.serializer(), _field2)
                        mask = (mask) or (1 shl 2)
                    }
                    // 3: locale
                    3 -> {
                        _field3 = composite.decodeNullableSerializableElement(descriptor, decodeIndex, String.serializer(), _field3)
                        mask = (mask) or (1 shl 3)
                    }
                    // 4: screen_height_pixels
                    4 -> {
                        // Screen sizes decode as nullable Int, so a present key holding null
                        // leaves the local null but still sets bit 4.
                        _field4 = composite.decodeNullableSerializableElement(descriptor, decodeIndex, Int.serializer(), _field4)
                        mask = (mask) or (1 shl 4)
                    }
                    // 5: screen_width_pixels
                    5 -> {
                        _field5 = composite.decodeNullableSerializableElement(descriptor, decodeIndex, Int.serializer(), _field5)
                        mask = (mask) or (1 shl 5)
                    }
                    // 6: simulator
                    6 -> {
                        _field6 = composite.decodeNullableSerializableElement(descriptor, decodeIndex, Boolean.serializer(), _field6)
                        mask = (mask) or (1 shl 6)
                    }
                    else -> throw UnknownFieldException(decodeIndex)
                }
            }
        }
        // The structure is closed before construction, so an input that fails to end properly
        // never yields a DeviceContext.
        composite.endStructure(descriptor)
        return DeviceContext(
            mask,
            _field0,
            _field1,
            _field2,
            _field3,
            _field4,
            _field5,
            _field6
        )
    }

    /**
     * Each element follows one rule: it is written when shouldEncodeElementDefault is true or the
     * property is non-null. With Json's default settings, a context holding only locale produces a
     * single locale key; with encodeDefaults on, all seven keys appear and the absent ones carry
     * null.
     */
    override fun serialize(encoder: Encoder, value: DeviceContext) {
        val descriptor: SerialDescriptor = descriptor // Cached
        val composite: CompositeEncoder = encoder.beginStructure(descriptor)
        // 0
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.model != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                0,
                String.serializer(),
                value.model
            )
        }
        // 1
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.family != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                1,
                String.serializer(),
                value.family
            )
        }
        // 2
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.arch != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                2,
                String.serializer(),
                value.arch
            )
        }
        // 3
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.locale != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                3,
                String.serializer(),
                value.locale
            )
        }
        // 4
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.screenHeightPixels != null) {
            // A height of 0 is non-null and therefore written; only null counts as the default.
            composite.encodeNullableSerializableElement(
                descriptor,
                4,
                Int.serializer(),
                value.screenHeightPixels
            )
        }
        // 5
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.screenWidthPixels != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                5,
                Int.serializer(),
                value.screenWidthPixels
            )
        }
        // 6
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.simulator != null) {
            // simulator false is written too, since the check is against null rather than false.
            composite.encodeNullableSerializableElement(
                descriptor,
                6,
                Boolean.serializer(),
                value.simulator
            )
        }
        composite.endStructure(descriptor)
    }

    init {
        // The count 7 must match the seven addElement calls and the indices 0 to 6 used in both
        // methods.
        val tmp0_serialDesc = PluginGeneratedSerialDescriptor(
            "com.moloco.sdk.internal.error.crash.model.DeviceContext",
            this,
            7
        )
        // true marks each of the seven as optional, agreeing with serialize, which may leave any
        // of them out.
        tmp0_serialDesc.addElement("model", true)
        tmp0_serialDesc.addElement("family", true)
        tmp0_serialDesc.addElement("arch", true)
        tmp0_serialDesc.addElement("locale", true)
        tmp0_serialDesc.addElement("screen_height_pixels", true)
        tmp0_serialDesc.addElement("screen_width_pixels", true)
        tmp0_serialDesc.addElement("simulator", true)
        // descriptor is assigned only after all seven elements are in place.
        descriptor = tmp0_serialDesc
    }
}
