/*
 * Converts CrashReport values to and from any kotlinx.serialization format as a fourteen-element
 * structure whose wire names, event_id through extra, are fixed by the descriptor built in init.
 * Index i means the same property in the descriptor, in childSerializers, in every when branch and
 * in every encode call. Nested objects are handed to SdkVersionInfoSerializer, UserSerializer,
 * ExceptionValuesSerializer, ThreadsSerializer, DebugMetaSerializer and ContextsSerializer.
 * deserialize collects raw values plus a bitmask of the elements it read and passes both to the
 * CrashReport constructor. serialize leaves out optional elements that hold their default unless
 * the format asks for defaults.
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

/**
 * The suppression covers the casts of CrashReport.typeSerializers entries, which are typed only as
 * KSerializer<*>, to Map<String, String> serializers and results.
 */
@Suppress("UNCHECKED_CAST")
object CrashReportSerializer : KSerializer<CrashReport>, GeneratedSerializer<CrashReport> {
    override val descriptor: SerialDescriptor

    /**
     * Position i must match descriptor element i. threads and debug_meta use nullable wrappers,
     * and tags and extra reuse the serializers held at CrashReport.typeSerializers positions 12
     * and 13.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        // 0
        String.serializer(),
        // 1
        Long.serializer(),
        // 2
        String.serializer(),
        // 3
        String.serializer(),
        // 4
        String.serializer(),
        // 5
        String.serializer(),
        // 6
        SdkVersionInfoSerializer,
        // 7
        UserSerializer,
        // 8
        ExceptionValuesSerializer,
        // 9
        ThreadsSerializer.nullable,
        // 10
        DebugMetaSerializer.nullable,
        // 11
        ContextsSerializer,
        // 12
        CrashReport.typeSerializers[12],
        // 13
        CrashReport.typeSerializers[13]
    )

    /**
     * Values that never arrive stay null and their mask bits stay clear, so the mask, not the
     * values, records what the input held.
     */
    override fun deserialize(decoder: Decoder): CrashReport {
        val descriptor: SerialDescriptor = descriptor // Cached
        val composite: CompositeDecoder = decoder.beginStructure(descriptor)
        // Typesdata
        val typesdata: Array<KSerializer<*>> = CrashReport.typeSerializers
        // Storage
        var _field0: String? = null
        // A Long local cannot start as null, so it starts at 0L; if timestamp is absent, the value
        // stays 0L and bit 1 stays clear.
        var _field1: Long = 0L
        var _field2: String? = null
        var _field3: String? = null
        var _field4: String? = null
        var _field5: String? = null
        var _field6: SdkInfo? = null
        var _field7: User? = null
        var _field8: ExceptionValues? = null
        var _field9: ThreadsContainer? = null
        var _field10: DebugMeta? = null
        var _field11: Contexts? = null
        var _field12: Map<String, String>? = null
        var _field13: Map<String, String>? = null
        // Sequential decoding
        var mask: Int
        // decodeSequentially is true only when the format promises every element in descriptor
        // order. All fourteen are then read by fixed index with no lookup, and mask ends as
        // 0b0011_1111_1111_1111 = 16383, bits 0 through 13.
        if (composite.decodeSequentially()) {
            mask = (0)
            _field0 = composite.decodeStringElement(descriptor, 0)
            _field1 = composite.decodeLongElement(descriptor, 1)
            _field2 = composite.decodeStringElement(descriptor, 2)
            _field3 = composite.decodeStringElement(descriptor, 3)
            _field4 = composite.decodeStringElement(descriptor, 4)
            _field5 = composite.decodeStringElement(descriptor, 5)
            _field6 = composite.decodeSerializableElement(descriptor, 6, SdkVersionInfoSerializer, null)
            _field7 = composite.decodeSerializableElement(descriptor, 7, UserSerializer, null)
            _field8 = composite.decodeSerializableElement(descriptor, 8, ExceptionValuesSerializer, null)
            // decodeNullableSerializableElement accepts an explicit null for threads, matching the
            // nullable child serializer at index 9.
            _field9 = composite.decodeNullableSerializableElement(descriptor, 9, ThreadsSerializer, null)
            _field10 = composite.decodeNullableSerializableElement(descriptor, 10, DebugMetaSerializer, null)
            _field11 = composite.decodeSerializableElement(descriptor, 11, ContextsSerializer, null)
            // typesdata holds KSerializer<*>, so the decoded value comes back untyped and is cast
            // to the map type the constructor takes.
            _field12 = composite.decodeSerializableElement(descriptor, 12, typesdata[12], null) as Map<String, String>?
            _field13 = composite.decodeSerializableElement(descriptor, 13, typesdata[13], null) as Map<String, String>?
            mask = (mask) or 0b0011_1111_1111_1111
        } else {
            // Initial bitmask
            mask = 0b0000_0000_0000_0000
            // Keyed path: elements arrive in whatever order the input holds them and each branch
            // sets its own bit, so input with only event_id and timestamp ends with mask 0b11 = 3.
            var shouldRun = true
            while (shouldRun) {
                // Any result other than DECODE_DONE or 0 to 13, such as
                // CompositeDecoder.UNKNOWN_NAME, reaches the else branch and throws
                // UnknownFieldException.
                val decodeIndex: Int = composite.decodeElementIndex(descriptor)
                when (decodeIndex) {
                    CompositeDecoder.DECODE_DONE -> shouldRun = false
                    // 0: event_id
                    0 -> {
                        // A repeated string key overwrites the earlier value and sets the same bit
                        // again.
                        _field0 = composite.decodeStringElement(descriptor, decodeIndex)
                        mask = (mask) or (1 shl 0)
                    }
                    // 1: timestamp
                    1 -> {
                        _field1 = composite.decodeLongElement(descriptor, decodeIndex)
                        mask = (mask) or (1 shl 1)
                    }
                    // 2: platform
                    2 -> {
                        _field2 = composite.decodeStringElement(descriptor, decodeIndex)
                        mask = (mask) or (1 shl 2)
                    }
                    // 3: level
                    3 -> {
                        _field3 = composite.decodeStringElement(descriptor, decodeIndex)
                        mask = (mask) or (1 shl 3)
                    }
                    // 4: environment
                    4 -> {
                        _field4 = composite.decodeStringElement(descriptor, decodeIndex)
                        mask = (mask) or (1 shl 4)
                    }
                    // 5: release
                    5 -> {
                        _field5 = composite.decodeStringElement(descriptor, decodeIndex)
                        mask = (mask) or (1 shl 5)
                    }
                    // 6: sdk
                    6 -> {
                        // The current value is passed as previousValue, so a repeated sdk key
                        // hands the earlier object to the child serializer rather than discarding
                        // it.
                        _field6 = composite.decodeSerializableElement(descriptor, decodeIndex, SdkVersionInfoSerializer, _field6)
                        mask = (mask) or (1 shl 6)
                    }
                    // 7: user
                    7 -> {
                        _field7 = composite.decodeSerializableElement(descriptor, decodeIndex, UserSerializer, _field7)
                        mask = (mask) or (1 shl 7)
                    }
                    // 8: exception
                    8 -> {
                        _field8 = composite.decodeSerializableElement(descriptor, decodeIndex, ExceptionValuesSerializer, _field8)
                        mask = (mask) or (1 shl 8)
                    }
                    // 9: threads
                    9 -> {
                        _field9 = composite.decodeNullableSerializableElement(descriptor, decodeIndex, ThreadsSerializer, _field9)
                        mask = (mask) or (1 shl 9)
                    }
                    // 10: debug_meta
                    10 -> {
                        _field10 = composite.decodeNullableSerializableElement(descriptor, decodeIndex, DebugMetaSerializer, _field10)
                        mask = (mask) or (1 shl 10)
                    }
                    // 11: contexts
                    11 -> {
                        _field11 = composite.decodeSerializableElement(descriptor, decodeIndex, ContextsSerializer, _field11)
                        mask = (mask) or (1 shl 11)
                    }
                    // 12: tags
                    12 -> {
                        _field12 = composite.decodeSerializableElement(descriptor, decodeIndex, typesdata[12], _field12) as Map<String, String>?
                        mask = (mask) or (1 shl 12)
                    }
                    // 13: extra
                    13 -> {
                        _field13 = composite.decodeSerializableElement(descriptor, decodeIndex, typesdata[13], _field13) as Map<String, String>?
                        mask = (mask) or (1 shl 13)
                    }
                    else -> throw UnknownFieldException(decodeIndex)
                }
            }
        }
        // endStructure must follow the last element so the format can consume the end of the
        // object. It runs before construction, so a malformed ending fails before any CrashReport
        // exists.
        composite.endStructure(descriptor)
        // mask comes first, then the fourteen locals in index order.
        return CrashReport(
            mask,
            _field0,
            _field1,
            _field2,
            _field3,
            _field4,
            _field5,
            _field6,
            _field7,
            _field8,
            _field9,
            _field10,
            _field11,
            _field12,
            _field13
        )
    }

    /**
     * Required elements are written every time; each optional one is written only when
     * shouldEncodeElementDefault is true or the value differs from the literal it is compared
     * with. With Json's encodeDefaults off, level "fatal" produces no level key while level
     * "error" is written.
     */
    override fun serialize(encoder: Encoder, value: CrashReport) {
        val descriptor: SerialDescriptor = descriptor // Cached
        val composite: CompositeEncoder = encoder.beginStructure(descriptor)
        // Needed for tags and extra, whose serializers are cast to KSerializer<Map<String,
        // String>> below.
        val typesdata: Array<KSerializer<*>> = CrashReport.typeSerializers
        // 0
        composite.encodeStringElement(descriptor, 0, value.eventId)
        // 1
        composite.encodeLongElement(descriptor, 1, value.timestamp)
        // 2
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.platform != "java") {
            composite.encodeStringElement(descriptor, 2, value.platform)
        }
        // 3
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.level != "fatal") {
            composite.encodeStringElement(descriptor, 3, value.level)
        }
        // 4
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.environment != "production") {
            composite.encodeStringElement(descriptor, 4, value.environment)
        }
        // 5
        composite.encodeStringElement(descriptor, 5, value.sdkVersion)
        // 6
        composite.encodeSerializableElement(
            descriptor,
            6,
            SdkVersionInfoSerializer,
            value.sdk
        )
        // 7
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.user != User()) {
            // user is dropped when it equals a newly built User(), so what counts as empty rests
            // on User's equals.
            composite.encodeSerializableElement(
                descriptor,
                7,
                UserSerializer,
                value.user
            )
        }
        // 8
        composite.encodeSerializableElement(
            descriptor,
            8,
            ExceptionValuesSerializer,
            value.exceptions
        )
        // 9
        if (composite.shouldEncodeElementDefault(descriptor, 9) || value.threads != null) {
            // Null threads are skipped unless defaults are requested, in which case an explicit
            // null is written.
            composite.encodeNullableSerializableElement(
                descriptor,
                9,
                ThreadsSerializer,
                value.threads
            )
        }
        // 10
        if (composite.shouldEncodeElementDefault(descriptor, 10) || value.debugMeta != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                10,
                DebugMetaSerializer,
                value.debugMeta
            )
        }
        // 11
        composite.encodeSerializableElement(
            descriptor,
            11,
            ContextsSerializer,
            value.contexts
        )
        // 12
        if (composite.shouldEncodeElementDefault(descriptor, 12) || value.tags != emptyMap<String, String>()) {
            // An empty tags map is left out; a map with at least one entry is written.
            composite.encodeSerializableElement(
                descriptor,
                12,
                typesdata[12] as KSerializer<Map<String, String>>,
                value.tags
            )
        }
        // 13
        if (composite.shouldEncodeElementDefault(descriptor, 13) || value.extra != emptyMap<String, String>()) {
            composite.encodeSerializableElement(
                descriptor,
                13,
                typesdata[13] as KSerializer<Map<String, String>>,
                value.extra
            )
        }
        composite.endStructure(descriptor)
    }

    init {
        // The count 14 must match the addElement calls below and every index used in deserialize
        // and serialize.
        val tmp0_serialDesc = PluginGeneratedSerialDescriptor(
            "com.moloco.sdk.internal.error.crash.model.CrashReport",
            this,
            14
        )
        // The second argument marks an element optional. It is true exactly for the eight elements
        // serialize may skip, while event_id, timestamp, release, sdk, exception and contexts are
        // written on every call.
        tmp0_serialDesc.addElement("event_id", false)
        tmp0_serialDesc.addElement("timestamp", false)
        tmp0_serialDesc.addElement("platform", true)
        tmp0_serialDesc.addElement("level", true)
        tmp0_serialDesc.addElement("environment", true)
        // Element 5 is named release, yet serialize fills it from the sdkVersion property.
        tmp0_serialDesc.addElement("release", false)
        tmp0_serialDesc.addElement("sdk", false)
        tmp0_serialDesc.addElement("user", true)
        tmp0_serialDesc.addElement("exception", false)
        tmp0_serialDesc.addElement("threads", true)
        tmp0_serialDesc.addElement("debug_meta", true)
        tmp0_serialDesc.addElement("contexts", false)
        tmp0_serialDesc.addElement("tags", true)
        tmp0_serialDesc.addElement("extra", true)
        // descriptor is assigned only after all fourteen elements are added.
        descriptor = tmp0_serialDesc
    }
}
