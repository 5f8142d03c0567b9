// Stand-in for the ad SDK's generated protobuf builder com.moloco.sdk.TypeMessageBuilder (of TypeMessage); the message file creates it from its default instance.
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class TypeMessageBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public TypeMessageBuilder(TypeMessage defaultInstance) {
        super(defaultInstance);
    }
}
