// Stand-in for the ad SDK's generated protobuf builder com.moloco.sdk.EmptyBuilder (of EmptyMessage); the message file creates it from its default instance.
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class EmptyBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public EmptyBuilder(EmptyMessage defaultInstance) {
        super(defaultInstance);
    }
}
