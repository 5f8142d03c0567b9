package app.protobuf;

/**
 * How a protobuf field encodes its integers; ProtobufAnnotation always reports DEFAULT.
 */
public enum IntEncoding {
    DEFAULT
}
