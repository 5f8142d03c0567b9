package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class AppSetInfo extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int APP_SET_ID_FIELD_NUMBER = 1;
    public static final int APP_SET_ID_SCOPE_FIELD_NUMBER = 2;
    private static volatile Parser<AppSetInfo> PARSER = null;
    private static final AppSetInfo DEFAULT_INSTANCE;

    private int appSetIdScope_;
    private int bitField0_;
    private String appSetId_ = "";

    public static void setAppSetId(AppSetInfo appSetInfo, String str) {
        appSetInfo.getClass();
        appSetInfo.bitField0_ |= 1;
        appSetInfo.appSetId_ = str;
    }

    public static void setAppSetIdScope(AppSetInfo appSetInfo, AppSetIdScope appSetIdScope) {
        appSetInfo.getClass();
        appSetInfo.appSetIdScope_ = appSetIdScope.getNumber();
        appSetInfo.bitField0_ |= 1 << 1;
    }

    public static AppSetInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static AppSetInfoBuilder newBuilder() {
        return (AppSetInfoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public AppSetInfo() {
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new AppSetInfo();
            case NEW_BUILDER:
                return new AppSetInfoBuilder(getDefaultInstance());
            case BUILD_MESSAGE_INFO:
                String[] names = {"bitField0_", "appSetId_", "appSetIdScope_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u1208\u0000\u0002\u100c\u0001", names);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (AppSetInfo.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        AppSetInfo appSetInfo = new AppSetInfo();
        DEFAULT_INSTANCE = appSetInfo;
        GeneratedMessageLite.registerDefaultInstance(AppSetInfo.class, appSetInfo);
    }
}
