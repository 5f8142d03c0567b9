package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class BidSessionState extends
        GeneratedMessageLite<
            BidSessionState, UrlPolicy> implements
        MessageLiteOrBuilder {
  public BidSessionState() {
    bidSessionId_ = "";
  }
  public static final int BID_SESSION_ID_FIELD_NUMBER = 1;
  private String bidSessionId_;
  /**
   * <code>string bid_session_id = 1;</code>
   * @param message The message to update.
   * @param value The bidSessionId to set.
   */
  public static void setBidSessionId(
      BidSessionState message, String value) {
    // rejects null values
    value.getClass();
    message.bidSessionId_ = value;
  }
  public static final int CREATED_AT_FIELD_NUMBER = 2;
  private long createdAt_;
  /**
   * <code>int64 created_at = 2;</code>
   * @param message The message to update.
   * @param value The createdAt to set.
   */
  public static void setCreatedAt(BidSessionState message, long value) {

    message.createdAt_ = value;
  }
  public static final int UPDATED_AT_FIELD_NUMBER = 3;
  private long updatedAt_;
  /**
   * <code>int64 updated_at = 3;</code>
   * @param message The message to update.
   * @param value The updatedAt to set.
   */
  public static void setUpdatedAt(BidSessionState message, long value) {

    message.updatedAt_ = value;
  }

  public static BidSessionState getDefault() {
    return DEFAULT_INSTANCE;
  }


  public static UrlPolicy newBuilder() {
    return (UrlPolicy) DEFAULT_INSTANCE.createBuilder();
  }

  @java.lang.Override
  public final Object dynamicMethod(
      MethodToInvoke method, Object arg1, Object arg2) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new BidSessionState();
      }
      case NEW_BUILDER: {
        return new UrlPolicy(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "bidSessionId_",
            "createdAt_",
            "updatedAt_",
          };
          String info =
              "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0002" +
              "\u0003\u0002";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<BidSessionState> parser = PARSER;
        if (parser == null) {
          synchronized (BidSessionState.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<BidSessionState>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  private static final BidSessionState DEFAULT_INSTANCE;
  static {
    BidSessionState defaultInstance = new BidSessionState();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      BidSessionState.class, defaultInstance);
  }

  private static volatile com.google.protobuf.Parser<BidSessionState> PARSER;


}
