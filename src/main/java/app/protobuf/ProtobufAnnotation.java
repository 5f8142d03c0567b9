/*
 * Supplies a concrete instance of the Protobuf marker that holds a field number, so it can sit in
 * a FieldDescriptor's properties for ProtobufDataEncoder to read back. annotationType reports
 * Protobuf, and equality, hashing and toString change only with the tag.
 */
package app.protobuf;

import java.lang.annotation.Annotation;

/**
 * Instance of the {@link Protobuf} annotation carrying a field tag number; its encoding is always
 * {@link IntEncoding#DEFAULT}.
 *
 * @see Protobuf
 */
public final class ProtobufAnnotation implements Protobuf {
    /**
     * ProtobufDataEncoder shifts this left by three and ORs in a wire type, so tag 1 yields key
     * bytes 0x08, 0x09, 0x0A or 0x0D.
     */
    public final int tag;

    public ProtobufAnnotation(int tag) {
        this.tag = tag;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return Protobuf.class;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Protobuf)) {
            return false;
        }
        ProtobufAnnotation other = (ProtobufAnnotation) obj;
        return this.tag == other.tag && IntEncoding.DEFAULT.equals(IntEncoding.DEFAULT);
    }

    @Override
    public int hashCode() {
        return (0xde0d66 ^ tag) + (IntEncoding.DEFAULT.hashCode() ^ 0x79ad669e);
    }

    @Override
    public String toString() {
        return "@com.google.firebase.encoders.proto.Protobuf("
                + "tag="
                + tag
                + "intEncoding="
                + IntEncoding.DEFAULT
                + ")";
    }
}
