/*
 * Lets a ValueEncoder write one scalar under the descriptor and skipDefault that
 * ProtobufDataEncoder.encodeObject stores before calling it, delegating to the encoder's own
 * methods. Each add call checks valueEncoded first, so a second value for the same object throws.
 */
package app.protobuf;

import app.encoding.EncodingException;
import app.encoding.FieldDescriptor;
import app.encoding.ValueEncoderContext;

import java.io.IOException;

public final class ProtobufValueEncoderContext implements ValueEncoderContext {
    public final ProtobufDataEncoder encoder;
    public boolean valueEncoded = false;
    public FieldDescriptor fieldDescriptor;
    public boolean skipDefault = false;

    public ProtobufValueEncoderContext(ProtobufDataEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public ValueEncoderContext addString(String str) throws IOException {
        if (valueEncoded) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        valueEncoded = true;
        // Going through encodeObject gives the string its length-delimited form and drops an empty
        // string when skipDefault is set.
        encoder.encodeObject(fieldDescriptor, str, skipDefault);
        return this;
    }

    @Override
    public ValueEncoderContext addBoolean(boolean z) throws IOException {
        if (valueEncoded) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        valueEncoded = true;
        encoder.encodeInt(fieldDescriptor, z ? 1 : 0, skipDefault);
        return this;
    }
}
