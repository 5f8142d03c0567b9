// Stand-in for the ad SDK's generated protobuf builder com.moloco.sdk.UploadSettingsBuilder (of UploadSettings); the message file creates it from its default instance.
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class UploadSettingsBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public UploadSettingsBuilder(UploadSettings defaultInstance) {
        super(defaultInstance);
    }
}
