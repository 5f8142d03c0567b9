package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class UploadSettings extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int ENABLED_FIELD_NUMBER = 1;
    public static final int MAX_UPLOADS_PER_SESSION_FIELD_NUMBER = 4;
    public static final int SAMPLE_RATE_FIELD_NUMBER = 3;
    public static final int UPLOAD_URL_FIELD_NUMBER = 2;
    private static final UploadSettings DEFAULT_INSTANCE = new UploadSettings();
    private static volatile Parser<UploadSettings> PARSER;
    private boolean enabled_;
    private int maxUploadsPerSession_;
    private double sampleRate_;
    private String uploadUrl_ = "";

    public final boolean getEnabled() {
        return this.enabled_;
    }

    public final String getUploadUrl() {
        return this.uploadUrl_;
    }

    public final double getSampleRate() {
        return this.sampleRate_;
    }

    public final int getMaxUploadsPerSession() {
        return this.maxUploadsPerSession_;
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(UploadSettings.class, DEFAULT_INSTANCE);
    }

    public static UploadSettings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static UploadSettings getSharedInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new UploadSettings();
            case NEW_BUILDER:
                return new UploadSettingsBuilder(getDefaultInstance());
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"enabled_", "uploadUrl_", "sampleRate_", "maxUploadsPerSession_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0007\u0002\u0208\u0003\u0000\u0004\u0004", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<UploadSettings> parser = PARSER;
                if (parser == null) {
                    synchronized (UploadSettings.class) {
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
