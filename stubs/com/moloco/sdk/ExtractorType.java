// Stand-in for the ad SDK's generated protobuf builder com.moloco.sdk.ExtractorType (of BidSessionTimeoutConfig); the message file creates it from its default instance.
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ExtractorType extends GeneratedMessageLite.Builder<BidSessionTimeoutConfig, ExtractorType> implements MessageLiteOrBuilder {
    public ExtractorType(BidSessionTimeoutConfig defaultInstance) {
        super(defaultInstance);
    }
}
