/*
 * Serializes objects into protobuf wire format: each field is a varint key (tag shifted left by
 * three, plus a wire type) followed by its value. encodeObject and the add methods dispatch on the
 * value's runtime type, writing scalars directly, length-prefixing strings and byte arrays,
 * repeating the field for collections, and turning maps, registered ObjectEncoders and the
 * fallback into nested messages through encodeWithEncoder. That method swaps the shared out field
 * for a counting stream to measure a message before writing it. ValueEncoders write through the
 * one shared ProtobufValueEncoderContext.
 */
package app.protobuf;

import app.encoders.BuiltInEncoder;
import app.encoding.Encoder;
import app.encoding.EncodingException;
import app.encoding.FieldDescriptor;
import app.encoding.ObjectEncoder;
import app.encoding.ObjectEncoderContext;
import app.encoding.ValueEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * An {@link ObjectEncoderContext} that writes fields in protobuf wire format.
 */
public final class ProtobufDataEncoder implements ObjectEncoderContext {

    /**
     * Strings are prefixed with their UTF-8 byte count rather than their char count, so "é" is
     * written with length 2.
     */
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public static final FieldDescriptor KEY_DESCRIPTOR;

    public static final FieldDescriptor VALUE_DESCRIPTOR;

    /**
     * Used for every Map entry in encodeObject, apart from the fallbackEncoder given to the
     * constructor.
     */
    public static final BuiltInEncoder DEFAULT_FALLBACK_ENCODER;

    static {
        HashMap keyAnnotations = io.bidmachine.rendering.model.b_2.i(Protobuf.class, new ProtobufAnnotation(1));
        KEY_DESCRIPTOR = new FieldDescriptor("key", io.bidmachine.rendering.model.b_2.j(keyAnnotations));

        HashMap valueAnnotations = io.bidmachine.rendering.model.b_2.i(Protobuf.class, new ProtobufAnnotation(2));
        VALUE_DESCRIPTOR = new FieldDescriptor("value", io.bidmachine.rendering.model.b_2.j(valueAnnotations));

        DEFAULT_FALLBACK_ENCODER = new BuiltInEncoder(1);
    }

    /**
     * Not final because encodeWithEncoder points it at a counting stream during its measuring
     * pass; every write goes through this field.
     */
    public OutputStream out;
    /**
     * One context reused for every ValueEncoder call; encodeObject resets its state before each
     * use.
     */
    public final ProtobufValueEncoderContext context = new ProtobufValueEncoderContext(this);
    /**
     * Looked up by exact runtime class, so a subclass of a registered type does not match.
     */
    public final HashMap<Class<?>, ObjectEncoder> objectEncoders;
    public final HashMap<Class<?>, ValueEncoder> valueEncoders;
    public final BuiltInEncoder fallbackEncoder;

    public ProtobufDataEncoder(
            ByteArrayOutputStream out,
            HashMap<Class<?>, ObjectEncoder> objectEncoders,
            HashMap<Class<?>, ValueEncoder> valueEncoders,
            BuiltInEncoder fallbackEncoder) {
        this.out = out;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    /**
     * A descriptor with no Protobuf entry in its properties throws EncodingException; any entry
     * that is not a ProtobufAnnotation fails the cast.
     */
    public static int getTag(FieldDescriptor descriptor) {
        Annotation annotation = (Annotation) descriptor.properties.get(Protobuf.class);
        if (annotation == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        return ((ProtobufAnnotation) annotation).tag;
    }

    @Override
    public ObjectEncoderContext addBoolean(FieldDescriptor descriptor, boolean value) throws IOException {
        // false becomes 0 and is skipped entirely.
        encodeInt(descriptor, value ? 1 : 0, /* skipDefault= */ true);
        return this;
    }

    @Override
    public ObjectEncoderContext addInt(FieldDescriptor descriptor, int value) throws IOException {
        encodeInt(descriptor, value, /* skipDefault= */ true);
        return this;
    }

    @Override
    public ObjectEncoderContext addDouble(FieldDescriptor descriptor, double value) throws IOException {
        encodeDouble(descriptor, value, /* skipDefault= */ true);
        return this;
    }

    @Override
    public ObjectEncoderContext addLong(FieldDescriptor descriptor, long value) throws IOException {
        // Zero is always omitted here; otherwise a wire-type-0 key and a 64-bit varint follow, so
        // tag 3 with 300 writes 0x18, 0xAC, 0x02.
        if (value == 0L) {
            return this;
        }
        Annotation annotation = (Annotation) descriptor.properties.get(Protobuf.class);
        if (annotation == null) {
            throw new EncodingException("Field has no @Protobuf config");
        } else {
            writeVarint(((ProtobufAnnotation) annotation).tag << 3);
            writeVarintLong(value);
            return this;
        }
    }

    public final void encodeDouble(FieldDescriptor descriptor, double value, boolean skipDefault) throws IOException {
        // In Java -0.0 == 0 is true, so negative zero is skipped as well.
        if (skipDefault && value == 0) {
            return;
        }
        // Wire type 1 marks a fixed 64-bit value, written as eight little-endian bytes; tag 2
        // gives key 0x11.
        writeVarint((getTag(descriptor) << 3) | 1);
        out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(value).array());
    }

    @Override
    public ObjectEncoderContext addObject(FieldDescriptor descriptor, Object obj) throws IOException {
        encodeObject(descriptor, obj, /* skipDefault= */ true);
        return this;
    }

    /**
     * Writes an int field as a varint, skipping zero when {@code skipDefault} is set.
     */
    public final void encodeInt(FieldDescriptor descriptor, int value, boolean skipDefault)
            throws IOException {
        if (skipDefault && value == 0) {
            return;
        }
        Annotation annotation = (Annotation) descriptor.properties.get(Protobuf.class);
        if (annotation == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        ProtobufAnnotation protobuf = (ProtobufAnnotation) annotation;
        writeVarint(protobuf.tag << 3);
        writeVarint(value);
    }

    public final void encodeObject(FieldDescriptor descriptor, Object obj, boolean skipDefault)
            throws IOException {
        // A null value writes nothing, whatever skipDefault says.
        if (obj == null) {
            return;
        } else if (obj instanceof CharSequence) {
            CharSequence string = (CharSequence) obj;
            if (skipDefault && string.length() == 0) {
                return;
            }
            // Wire type 2 is key, byte length, then the bytes; "hi" under tag 1 becomes 0x0A,
            // 0x02, 'h', 'i'.
            writeVarint((getTag(descriptor) << 3) | 2);
            byte[] bytes = string.toString().getBytes(UTF_8);
            writeVarint(bytes.length);
            out.write(bytes);
        } else if (obj instanceof Collection) {
            // Each element becomes its own field under the same tag; skipDefault is off so zero or
            // empty elements still appear, though null ones are dropped.
            for (Object element : (Collection<?>) obj) {
                encodeObject(descriptor, element, /* skipDefault= */ false);
            }
        } else if (obj instanceof Map) {
            // Each entry becomes a nested message under the map's tag and is written even when
            // empty; an empty map writes nothing.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet()) {
                encodeWithEncoder(
                        DEFAULT_FALLBACK_ENCODER, descriptor, entry, /* skipDefault= */ false);
            }
        } else if (obj instanceof Double) {
            // Double and Float are tested before Number so that longValue never truncates them.
            encodeDouble(descriptor, (Double) obj, skipDefault);
        } else if (obj instanceof Float) {
            float value = (Float) obj;
            if (skipDefault && value == 0) {
                return;
            }
            // Wire type 5 marks a fixed 32-bit value, written as four little-endian bytes.
            writeVarint((getTag(descriptor) << 3) | 5);
            out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(value).array());
        } else if (obj instanceof Number) {
            // Remaining Number types such as Integer, Long or Short are widened to long and
            // written as a wire-type-0 varint.
            long value = ((Number) obj).longValue();
            if (skipDefault && value == 0L) {
                return;
            }
            Annotation annotation = (Annotation) descriptor.properties.get(Protobuf.class);
            if(annotation == null) {
                throw new EncodingException("Field has no @Protobuf config");
            }
            writeVarint(((ProtobufAnnotation)annotation).tag << 3);
            writeVarintLong(value);
        } else if (obj instanceof Boolean) {
            encodeInt(descriptor, ((Boolean) obj) ? 1 : 0, skipDefault);
        } else if (obj instanceof byte[]) {
            byte[] bytes = (byte[]) obj;
            if (skipDefault && bytes.length == 0) {
                return;
            }
            writeVarint((getTag(descriptor) << 3) | 2);
            writeVarint(bytes.length);
            out.write(bytes);
        } else {
            // A registered ObjectEncoder wins over a ValueEncoder for the same class, and both win
            // over the enum checks below.
            ObjectEncoder objectEncoder = objectEncoders.get(obj.getClass());
            if (objectEncoder != null) {
                encodeWithEncoder(objectEncoder, descriptor, obj, skipDefault);
                return;
            }
            Encoder valueEncoder = valueEncoders.get(obj.getClass());
            if (valueEncoder != null) {
                ProtobufValueEncoderContext valueContext = context;
                // Resets the shared context so the value encoder may add exactly one value, under
                // this descriptor and skipDefault.
                valueContext.valueEncoded = false;
                valueContext.fieldDescriptor = descriptor;
                valueContext.skipDefault = skipDefault;
                valueEncoder.encode(obj, valueContext);
            } else if (obj instanceof ProtoEnum) {
                // skipDefault is forced on, so an enum whose number is 0 is omitted even inside a
                // collection.
                encodeInt(descriptor, ((ProtoEnum) obj).getNumber(), /* skipDefault= */ true);
            } else if (obj instanceof Enum<?>) {
                // The ordinal is the wire value, so reordering the enum's constants changes the
                // encoded output.
                encodeInt(descriptor, ((Enum<?>) obj).ordinal(), /* skipDefault= */ true);
            } else {
                // Any other class becomes a nested message built by the instance's
                // fallbackEncoder.
                encodeWithEncoder(fallbackEncoder, descriptor, obj, skipDefault);
            }
        }
    }

    /**
     * Measures the encoded size of {@code obj} first, then writes it as a length-delimited field.
     */
    public final void encodeWithEncoder(
            ObjectEncoder objectEncoder,
            FieldDescriptor descriptor,
            Object obj,
            boolean skipDefault)
            throws IOException {
        // The length must precede the body, so the encoder runs twice, first into this counting
        // stream and then into the real one; it has to produce the same bytes both times, and a
        // message nested d levels deep is encoded 2^d times.
        CountingOutputStream countingStream = new CountingOutputStream();
        countingStream.count = 0L;
        long size;
        try {
            OutputStream actualStream = out;
            out = countingStream;
            try {
                objectEncoder.encode(obj, this);
            } finally {
                // Restores the real stream even when encode throws, so later writes do not go to
                // the counting stream.
                out = actualStream;
            }
            size = countingStream.count;
        } catch (Throwable th) {
            try {
                countingStream.close();
            } catch (Throwable e) {
                th.addSuppressed(e);
            }
            throw th;
        }
        countingStream.close();
        // Only with skipDefault set is an empty message dropped; otherwise it is written as its
        // key and length 0.
        if (skipDefault && size == 0L) {
            return;
        }
        // With tag 4 and a five-byte body this writes 0x22, 0x05, then the five bytes from the
        // second pass.
        writeVarint((getTag(descriptor) << 3) | 2);
        writeVarintLong(size);
        objectEncoder.encode(obj, this);
    }

    /**
     * Emits seven bits per byte, lowest group first, setting 0x80 on every byte except the last;
     * 150 becomes 0x96, 0x01. The unsigned shift makes the loop end.
     */
    public final void writeVarint(int value) throws IOException {
        while (true) {
            if ((value & ~0x7F) == 0) {
                out.write(value & 0x7F);
                return;
            } else {
                out.write((value & 0x7F) | 0x80);
                value >>>= 7;
            }
        }
    }

    /**
     * Same scheme over 64 bits, up to ten bytes; the int cast only drops high bits that the mask
     * clears anyway.
     */
    public final void writeVarintLong(long value) throws IOException {
        while (true) {
            if ((value & ~0x7FL) == 0) {
                out.write((int) value & 0x7F);
                return;
            } else {
                out.write(((int) value & 0x7F) | 0x80);
                value >>>= 7;
            }
        }
    }
}
