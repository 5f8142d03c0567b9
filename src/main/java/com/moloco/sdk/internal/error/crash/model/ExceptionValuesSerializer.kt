/*
 * Serializes ExceptionValues with kotlinx.serialization; its single required element "values" is a
 * list whose items go through SentryExceptionSerializer. Encoding always writes the list. Decoding
 * reads it either in one sequential pass or through an index loop, notes in a bit mask whether it
 * arrived, and hands both the mask and the list to the model's constructor.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object ExceptionValuesSerializer : GeneratedSerializer<ExceptionValues> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.moloco.sdk.internal.error.crash.model.ExceptionValues", this, 1).apply {
            // false marks the element as required, so it has no default to fall back on when
            // absent.
            addElement("values", false)
        }

    /**
     * The order of this array must follow the descriptor's element indices.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(valuesSerializer)

    override fun serialize(
        encoder: Encoder,
        value: ExceptionValues,
    ) {
        encoder.encodeStructure(descriptor) {
            // Written unconditionally because the element is required, even when the list is
            // empty.
            encodeSerializableElement(descriptor, 0, valuesSerializer, value.values)
        }
    }

    override fun deserialize(decoder: Decoder): ExceptionValues {
        return decoder.decodeStructure(descriptor) {
            // Bit mask of the elements read; the model applies defaults and checks required fields from it.
            var seen0 = 0
            var values: List<SentryException>? = null
            // Formats that promise every element in declaration order take this branch and skip
            // index lookups.
            if (decodeSequentially()) {
                values = decodeSerializableElement(descriptor, 0, valuesSerializer, null)
                seen0 = 1
            } else {
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            // The earlier list is passed as previousValue, for formats that use it
                            // when the key repeats.
                            values = decodeSerializableElement(descriptor, 0, valuesSerializer, values)
                            seen0 = 1
                        }

                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            ExceptionValues(
                seen1 = seen0,
                values = values,
            )
        }
    }

    /**
     * Built once for the object; SentryException lists go through it in both directions.
     */
    private val valuesSerializer = ListSerializer(SentryExceptionSerializer)
}
