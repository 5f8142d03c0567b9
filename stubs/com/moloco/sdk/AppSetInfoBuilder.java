// Stand-in for the ad SDK's generated protobuf builder com.moloco.sdk.AppSetInfoBuilder (of AppSetInfo); the message file creates it from its default instance.
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class AppSetInfoBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public AppSetInfoBuilder(AppSetInfo defaultInstance) {
        super(defaultInstance);
    }
}
