package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * <pre>
 * bid session timeout config.
 * </pre>
 */
public final class BidSessionTimeoutConfig extends
        GeneratedMessageLite<
            BidSessionTimeoutConfig, ExtractorType> implements
        MessageLiteOrBuilder {
  public BidSessionTimeoutConfig() {
  }
  public static final int ENABLED_FIELD_NUMBER = 1;
  private boolean enabled_;
  /**
   * <pre>
   * Whether this config is enabled or not.
   * </pre>
   *
   * <code>bool enabled = 1;</code>
   * @return The enabled.
   */
  public final boolean getEnabled() {
    return enabled_;
  }
  public static final int BID_SESSION_INACTIVITY_TIMEOUT_MINUTES_FIELD_NUMBER = 2;
  private int bidSessionInactivityTimeoutMinutes_;
  /**
   * <pre>
   * Bid session inactivity timeout (in minutes).
   * </pre>
   *
   * <code>int32 bid_session_inactivity_timeout_minutes = 2;</code>
   * @return The bidSessionInactivityTimeoutMinutes.
   */
  public final int getBidSessionInactivityTimeoutMinutes() {
    return bidSessionInactivityTimeoutMinutes_;
  }

  public static BidSessionTimeoutConfig getDefault() {
    return DEFAULT_INSTANCE;
  }


  public static BidSessionTimeoutConfig getDefaultShared() {
    return DEFAULT_INSTANCE;
  }

  @java.lang.Override
  public final Object dynamicMethod(
      MethodToInvoke method, Object arg1, Object arg2) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new BidSessionTimeoutConfig();
      }
      case NEW_BUILDER: {
        return new ExtractorType(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "enabled_",
            "bidSessionInactivityTimeoutMinutes_",
          };
          String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0007\u0002\u0004";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<BidSessionTimeoutConfig> parser = PARSER;
        if (parser == null) {
          synchronized (BidSessionTimeoutConfig.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<BidSessionTimeoutConfig>(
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


  private static final BidSessionTimeoutConfig DEFAULT_INSTANCE;
  static {
    BidSessionTimeoutConfig defaultInstance = new BidSessionTimeoutConfig();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      BidSessionTimeoutConfig.class, defaultInstance);
  }

  private static volatile com.google.protobuf.Parser<BidSessionTimeoutConfig> PARSER;


}
