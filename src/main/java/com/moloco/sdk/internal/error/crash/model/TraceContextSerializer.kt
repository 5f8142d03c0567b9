/*
 * Converts TraceContext to and from a structured format with two string fields, trace_id and
 * span_id. Both elements are declared non-optional and are read and written as plain strings, so
 * serialize always writes both. Decoding records which keys it saw in a two-bit mask and passes it
 * with the values to the TraceContext constructor. A value whose key was absent stays null.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

internal object TraceContextSerializer : GeneratedSerializer<TraceContext> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.moloco.sdk.internal.error.crash.model.TraceContext", this, 2).apply {
            // The false flag marks both keys as required in the descriptor, unlike the optional
            // fields of the other context serializers.
            addElement("trace_id", false)
            addElement("span_id", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(StringSerializer, StringSerializer)

    override fun deserialize(decoder: Decoder): TraceContext {
        val desc = this.descriptor
        val composite = decoder.beginStructure(desc)
        val traceId: String?
        val spanId: String?
        val seenMask: Int
        // In sequential mode both strings are read in order and both bits are set, giving 3.
        if (composite.decodeSequentially()) {
            traceId = composite.decodeStringElement(desc, 0)
            spanId = composite.decodeStringElement(desc, 1)
            seenMask = 3
        } else {
            var decodedTraceId: String? = null
            var decodedSpanId: String? = null
            var mask = 0
            var reading = true
            while (reading) {
                // -1 ends the loop, 0 reads the trace id and 1 reads the span id. Any other index
                // throws. Input holding only span_id leaves traceId null with mask 2.
                val index: Int = composite.decodeElementIndex(desc)
                if (index == -1) {
                    reading = false
                    continue
                }
                if (index == 0) {
                    decodedTraceId = composite.decodeStringElement(desc, 0)
                    mask = mask or 1
                    continue
                }
                if (index != 1) {
                    throw UnknownFieldException(index)
                }
                decodedSpanId = composite.decodeStringElement(desc, 1)
                mask = mask or 2
            }
            traceId = decodedTraceId
            spanId = decodedSpanId
            seenMask = mask
        }
        composite.endStructure(desc)
        return TraceContext(seenMask, traceId, spanId)
    }

    override fun serialize(encoder: Encoder, value: TraceContext) {
        val desc = this.descriptor
        val composite = encoder.beginStructure(desc)
        // Both values are written unconditionally as strings, with no default or null check.
        composite.encodeStringElement(desc, 0, value.traceId)
        composite.encodeStringElement(desc, 1, value.spanId)
        composite.endStructure(desc)
    }
}
