/*
 * Converts Contexts, a holder of five optional nested objects (app, device, os, runtime and
 * trace), to and from a structured format by handing each one to its own serializer. The element
 * order in the descriptor, in childSerializers and in the index branches of deserialize and
 * serialize is the same throughout, so adding or moving a member means changing all of them
 * together. Decoding builds the nested objects plus a presence mask for the Contexts constructor.
 * Encoding skips null members unless the format asks for defaults.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object ContextsSerializer : GeneratedSerializer<Contexts> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.moloco.sdk.internal.error.crash.model.Contexts", this, 5).apply {
            // All five keys are optional, so an empty object decodes to a Contexts with every
            // member null and a mask of 0.
            addElement("app", true)
            addElement("device", true)
            addElement("os", true)
            addElement("runtime", true)
            addElement("trace", true)
        }

    /**
     * Each nested serializer is wrapped as nullable, so an explicit null for a key is accepted in
     * place of a nested object.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            AppContextSerializer.nullable,
            DeviceContextSerializer.nullable,
            OsContextSerializer.nullable,
            RuntimeContextSerializer.nullable,
            TraceContextSerializer.nullable,
        )

    override fun deserialize(decoder: Decoder): Contexts {
        val desc = this.descriptor
        val composite = decoder.beginStructure(desc)
        var app: AppContext? = null
        var device: DeviceContext? = null
        var os: OsContext? = null
        var runtime: RuntimeContext? = null
        var trace: TraceContext? = null
        // Bit n marks that element n was present. For example, input with only app and trace
        // yields 1 or 16 = 17.
        var seenMask = 0
        // In sequential mode every nested object is read in descriptor order and the mask becomes
        // 31, meaning all present.
        if (composite.decodeSequentially()) {
            app = composite.decodeNullableSerializableElement(desc, 0, AppContextSerializer, null)
            device = composite.decodeNullableSerializableElement(desc, 1, DeviceContextSerializer, null)
            os = composite.decodeNullableSerializableElement(desc, 2, OsContextSerializer, null)
            runtime = composite.decodeNullableSerializableElement(desc, 3, RuntimeContextSerializer, null)
            trace = composite.decodeNullableSerializableElement(desc, 4, TraceContextSerializer, null)
            seenMask = 31
        } else {
            var reading = true
            while (reading) {
                val index: Int = composite.decodeElementIndex(desc)
                when (index) {
                    -1 -> {
                        reading = false
                    }

                    0 -> {
                        // The earlier app value is passed as the previous value. Whatever the
                        // nested serializer returns replaces it, so a repeated key leaves the
                        // later result.
                        app = composite.decodeNullableSerializableElement(desc, 0, AppContextSerializer, app)
                        seenMask = seenMask or 1
                    }

                    1 -> {
                        device = composite.decodeNullableSerializableElement(desc, 1, DeviceContextSerializer, device)
                        seenMask = seenMask or 2
                    }

                    2 -> {
                        os = composite.decodeNullableSerializableElement(desc, 2, OsContextSerializer, os)
                        seenMask = seenMask or 4
                    }

                    3 -> {
                        runtime = composite.decodeNullableSerializableElement(desc, 3, RuntimeContextSerializer, runtime)
                        seenMask = seenMask or 8
                    }

                    4 -> {
                        trace = composite.decodeNullableSerializableElement(desc, 4, TraceContextSerializer, trace)
                        seenMask = seenMask or 16
                    }

                    else -> {
                        // Any index other than 0 to 4 or the end marker -1 is a key this
                        // descriptor does not define.
                        throw UnknownFieldException(index)
                    }
                }
            }
        }
        composite.endStructure(desc)
        return Contexts(seenMask, app, device, os, runtime, trace)
    }

    override fun serialize(encoder: Encoder, value: Contexts) {
        val desc = this.descriptor
        val composite = encoder.beginStructure(desc)
        // A null nested object is written only when the format asks for defaults. A non-null one
        // is always written through its own serializer.
        if (composite.shouldEncodeElementDefault(desc, 0) || value.app != null) {
            composite.encodeNullableSerializableElement(desc, 0, AppContextSerializer, value.app)
        }

        if (composite.shouldEncodeElementDefault(desc, 1) || value.device != null) {
            composite.encodeNullableSerializableElement(desc, 1, DeviceContextSerializer, value.device)
        }

        if (composite.shouldEncodeElementDefault(desc, 2) || value.os != null) {
            composite.encodeNullableSerializableElement(desc, 2, OsContextSerializer, value.os)
        }

        if (composite.shouldEncodeElementDefault(desc, 3) || value.runtime != null) {
            composite.encodeNullableSerializableElement(desc, 3, RuntimeContextSerializer, value.runtime)
        }

        if (composite.shouldEncodeElementDefault(desc, 4) || value.trace != null) {
            composite.encodeNullableSerializableElement(desc, 4, TraceContextSerializer, value.trace)
        }

        composite.endStructure(desc)
    }
}
