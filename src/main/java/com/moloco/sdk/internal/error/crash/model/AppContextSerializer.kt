/*
 * Converts AppContext to and from a structured format as five optional, nullable string fields
 * with snake_case keys. The descriptor fixes each field's name and index. childSerializers lists
 * the serializer for each index in the same order, and both deserialize and serialize address
 * fields by those indices, so all of them must stay aligned. Decoding collects the values plus a
 * bit mask of the keys it saw and passes both to the AppContext constructor. Encoding leaves out
 * null fields unless the format asks for defaults.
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
import kotlinx.serialization.internal.StringSerializer

internal object AppContextSerializer : GeneratedSerializer<AppContext> {
    /**
     * The true flag makes every element optional, so input may omit any key. The order here gives
     * the indices 0 to 4 used below.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.moloco.sdk.internal.error.crash.model.AppContext", this, 5).apply {
            addElement("app_identifier", true)
            addElement("app_name", true)
            addElement("app_version", true)
            addElement("app_build", true)
            addElement("build_type", true)
        }

    /**
     * Entry i serves descriptor element i. Each entry is nullable, so an explicit null in the
     * input is accepted as well as a missing key.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = StringSerializer
        return arrayOf(
            stringSerializer.nullable,
            stringSerializer.nullable,
            stringSerializer.nullable,
            stringSerializer.nullable,
            stringSerializer.nullable,
        )
    }

    override fun deserialize(decoder: Decoder): AppContext {
        val desc = this.descriptor
        val composite = decoder.beginStructure(desc)
        var appIdentifier: String? = null
        var appName: String? = null
        var appVersion: String? = null
        var appBuild: String? = null
        var buildType: String? = null
        // Bit n is set when element n was read. For input holding only app_name and build_type,
        // the mask ends as 2 or 16 = 18, and it goes to the constructor with the values.
        var seenMask = 0
        // A format that decodes sequentially supplies every element in descriptor order, so all
        // five are read directly and every bit is set (31).
        if (composite.decodeSequentially()) {
            val stringSerializer = StringSerializer
            appIdentifier = composite.decodeNullableSerializableElement(desc, 0, stringSerializer, null)
            appName = composite.decodeNullableSerializableElement(desc, 1, stringSerializer, null)
            appVersion = composite.decodeNullableSerializableElement(desc, 2, stringSerializer, null)
            appBuild = composite.decodeNullableSerializableElement(desc, 3, stringSerializer, null)
            buildType = composite.decodeNullableSerializableElement(desc, 4, stringSerializer, null)
            seenMask = 31
        } else {
            var reading = true
            while (reading) {
                // -1 means no elements remain. An index above 4 is unknown to this descriptor and
                // fails.
                val index: Int = composite.decodeElementIndex(desc)
                when (index) {
                    -1 -> {
                        reading = false
                    }

                    0 -> {
                        // The current value is passed as the previous value, and a repeated key
                        // simply overwrites the variable.
                        appIdentifier = composite.decodeNullableSerializableElement(desc, 0, StringSerializer, appIdentifier)
                        seenMask = seenMask or 1
                    }

                    1 -> {
                        appName = composite.decodeNullableSerializableElement(desc, 1, StringSerializer, appName)
                        seenMask = seenMask or 2
                    }

                    2 -> {
                        appVersion = composite.decodeNullableSerializableElement(desc, 2, StringSerializer, appVersion)
                        seenMask = seenMask or 4
                    }

                    3 -> {
                        appBuild = composite.decodeNullableSerializableElement(desc, 3, StringSerializer, appBuild)
                        seenMask = seenMask or 8
                    }

                    4 -> {
                        buildType = composite.decodeNullableSerializableElement(desc, 4, StringSerializer, buildType)
                        seenMask = seenMask or 16
                    }

                    else -> {
                        throw UnknownFieldException(index)
                    }
                }
            }
        }
        composite.endStructure(desc)
        return AppContext(seenMask, appIdentifier, appName, appVersion, appBuild, buildType)
    }

    override fun serialize(encoder: Encoder, value: AppContext) {
        val desc = this.descriptor
        val composite = encoder.beginStructure(desc)
        // A field is written when it is non-null or when the format asks for defaults. Otherwise a
        // null field is omitted and decodes back as a missing key left null.
        if (composite.shouldEncodeElementDefault(desc, 0) || value.appIdentifier != null) {
            composite.encodeNullableSerializableElement(desc, 0, StringSerializer, value.appIdentifier)
        }

        if (composite.shouldEncodeElementDefault(desc, 1) || value.appName != null) {
            composite.encodeNullableSerializableElement(desc, 1, StringSerializer, value.appName)
        }

        if (composite.shouldEncodeElementDefault(desc, 2) || value.appVersion != null) {
            composite.encodeNullableSerializableElement(desc, 2, StringSerializer, value.appVersion)
        }

        if (composite.shouldEncodeElementDefault(desc, 3) || value.appBuild != null) {
            composite.encodeNullableSerializableElement(desc, 3, StringSerializer, value.appBuild)
        }

        if (composite.shouldEncodeElementDefault(desc, 4) || value.buildType != null) {
            composite.encodeNullableSerializableElement(desc, 4, StringSerializer, value.buildType)
        }

        composite.endStructure(desc)
    }
}
