/*
 * Builder for Config messages: each setter first calls copyOnWrite, then casts the inherited
 * instance to Config and passes it the value through a static Config setter.
 */
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ConfigBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public ConfigBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final void setFieldA(String value) {
        copyOnWrite();
        Config.setFieldA((Config) instance, value);
    }

    public final void setFieldB(String value) {
        copyOnWrite();
        Config.setFieldB((Config) instance, value);
    }

}
