/*
 * Builder for ValueMessage whose only setter calls copyOnWrite and then stores the long through
 * ValueMessage.setValue.
 */
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ValueBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public final void setValue(long value) {
        copyOnWrite();
        ValueMessage.setValue((ValueMessage) this.instance, value);
    }

    public ValueBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
