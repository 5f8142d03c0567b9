package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class TypeMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int TYPE_FIELD_NUMBER = 1;
    private static final TypeMessage DEFAULT_INSTANCE = new TypeMessage();
    private static volatile Parser<TypeMessage> PARSER;
    private int type_;

    static {
        GeneratedMessageLite.registerDefaultInstance(TypeMessage.class, DEFAULT_INSTANCE);
    }

    public static TypeMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new TypeMessage();
            case NEW_BUILDER:
                return new TypeMessageBuilder(getDefaultInstance());
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"type_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\f", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<TypeMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (TypeMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
