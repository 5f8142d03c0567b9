// Stand-in for the ad SDK's generated protobuf builder com.moloco.sdk.UrlPolicy (of BidSessionState); the message file creates it from its default instance.
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class UrlPolicy extends GeneratedMessageLite.Builder<BidSessionState, UrlPolicy> implements MessageLiteOrBuilder {
    public UrlPolicy(BidSessionState defaultInstance) {
        super(defaultInstance);
    }
}
