package app.protobuf;

/**
 * Marks the protobuf configuration of an encoded field.
 */
public @interface Protobuf {
}
