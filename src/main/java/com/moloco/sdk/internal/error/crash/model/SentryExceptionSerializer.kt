/*
 * Serializes SentryException with kotlinx.serialization; ExceptionValuesSerializer also uses it
 * for each item of its list. Of the six elements, only type is required and always written.
 * module, value, thread_id, mechanism and stacktrace are skipped while null unless the format asks
 * for defaults. Mechanism and stacktrace are handed to MechanismSerializer and
 * StacktraceSerializer, which decode into CrashSessionInfo and StackTraceFrames. Decoding records
 * one bit per element seen and passes the mask, along with the values, to the model.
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
internal object SentryExceptionSerializer : GeneratedSerializer<SentryException> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.moloco.sdk.internal.error.crash.model.SentryException", this, 6).apply {
            // Only type is marked required; the five elements after it are optional.
            addElement("type", false)
            addElement("module", true)
            addElement("value", true)
            addElement("thread_id", true)
            addElement("mechanism", true)
            addElement("stacktrace", true)
        }

    /**
     * Entries follow descriptor indices 0 to 5; the nested serializers are wrapped as nullable to
     * match their optional, nullable elements.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf<KSerializer<*>>(
            stringSerializer,
            stringSerializer.nullable,
            stringSerializer.nullable,
            longSerializer.nullable,
            MechanismSerializer.nullable,
            StacktraceSerializer.nullable,
        )

    override fun serialize(
        encoder: Encoder,
        value: SentryException,
    ) {
        encoder.encodeStructure(descriptor) {
            // There is no default check here: type is required, so it is written every time.
            encodeStringElement(descriptor, 0, value.type)
            // Each optional element below follows the same rule: it is written when non-null, or
            // always when the format forces defaults, in which case null itself is passed to the
            // encoder.
            if (shouldEncodeElementDefault(descriptor, 1) || value.module != null) {
                encodeNullableSerializableElement(descriptor, 1, stringSerializer, value.module)
            }
            if (shouldEncodeElementDefault(descriptor, 2) || value.value != null) {
                encodeNullableSerializableElement(descriptor, 2, stringSerializer, value.value)
            }
            if (shouldEncodeElementDefault(descriptor, 3) || value.threadId != null) {
                // thread_id is carried as a Long.
                encodeNullableSerializableElement(descriptor, 3, longSerializer, value.threadId)
            }
            if (shouldEncodeElementDefault(descriptor, 4) || value.mechanism != null) {
                encodeNullableSerializableElement(descriptor, 4, MechanismSerializer, value.mechanism)
            }
            if (shouldEncodeElementDefault(descriptor, 5) || value.stacktrace != null) {
                encodeNullableSerializableElement(descriptor, 5, StacktraceSerializer, value.stacktrace)
            }
        }
    }

    override fun deserialize(decoder: Decoder): SentryException {
        return decoder.decodeStructure(descriptor) {
            // Bit mask of the elements read; the model applies defaults and checks required fields from it.
            var seen0 = 0
            var type: String? = null
            var module: String? = null
            var value: String? = null
            var threadId: Long? = null
            var mechanism: CrashSessionInfo? = null
            var stacktrace: StackTraceFrames? = null
            if (decodeSequentially()) {
                type = decodeStringElement(descriptor, 0)
                module = decodeNullableSerializableElement(descriptor, 1, stringSerializer, null)
                value = decodeNullableSerializableElement(descriptor, 2, stringSerializer, null)
                threadId = decodeNullableSerializableElement(descriptor, 3, longSerializer, null)
                mechanism = decodeNullableSerializableElement(descriptor, 4, MechanismSerializer, null)
                stacktrace = decodeNullableSerializableElement(descriptor, 5, StacktraceSerializer, null)
                // Reading all six elements in order sets every bit: 0b111111 = 63.
                seen0 = 63
            } else {
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            type = decodeStringElement(descriptor, 0)
                            // Bits by index: type 0x1, module 0x2, value 0x4, thread_id 0x8,
                            // mechanism 0x10, stacktrace 0x20. Example: JSON
                            // {"type":"E","value":"boom"} gives 0x1 or 0x4 = 5; a missing type
                            // leaves bit 0x1 clear for the model's required-field check.
                            seen0 = seen0 or 0x1
                        }

                        1 -> {
                            module = decodeNullableSerializableElement(descriptor, 1, stringSerializer, module)
                            seen0 = seen0 or 0x2
                        }

                        2 -> {
                            value = decodeNullableSerializableElement(descriptor, 2, stringSerializer, value)
                            seen0 = seen0 or 0x4
                        }

                        3 -> {
                            threadId = decodeNullableSerializableElement(descriptor, 3, longSerializer, threadId)
                            seen0 = seen0 or 0x8
                        }

                        4 -> {
                            // The earlier mechanism is passed as previousValue, for formats that
                            // merge a repeated key into it.
                            mechanism = decodeNullableSerializableElement(descriptor, 4, MechanismSerializer, mechanism)
                            seen0 = seen0 or 0x10
                        }

                        5 -> {
                            stacktrace = decodeNullableSerializableElement(descriptor, 5, StacktraceSerializer, stacktrace)
                            seen0 = seen0 or 0x20
                        }

                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            // type may still be null here when it was absent from the input; the constructor then
            // receives it with bit 0x1 clear.
            SentryException(
                seen1 = seen0,
                type = type,
                module = module,
                value = value,
                threadId = threadId,
                mechanism = mechanism,
                stacktrace = stacktrace,
            )
        }
    }

    /**
     * Used for type, module and value.
     */
    private val stringSerializer = String.serializer()

    /**
     * Used only for thread_id.
     */
    private val longSerializer = Long.serializer()
}
