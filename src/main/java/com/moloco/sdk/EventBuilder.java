/*
 * Builder for EventMessage. Every setter calls copyOnWrite, then passes its value to the matching
 * static EventMessage setter on the builder's instance, so the message class does each field
 * write, not the builder.
 */
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class EventBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public final void setName(String name) {
        // Calling copyOnWrite before the write detaches the instance from the default or an
        // already-built message. Skipping it would mutate an object other holders still share.
        copyOnWrite();
        EventMessage.setName((EventMessage) this.instance, name);
    }

    public final void setHeader(Config value) {
        copyOnWrite();
        EventMessage.setHeader((EventMessage) this.instance, value);
    }

    public final void setPayload(EmptyMessage value) {
        copyOnWrite();
        EventMessage.setPayload((EventMessage) this.instance, value);
    }

    public final void setDetails(ValueMessage value) {
        copyOnWrite();
        EventMessage.setDetails((EventMessage) this.instance, value);
    }

    public final void setConfig(CollectionMessage value) {
        copyOnWrite();
        EventMessage.setConfig((EventMessage) this.instance, value);
    }

    /**
     * The timestamp is stored as a plain long, and this builder checks no unit or range.
     */
    public final void setTimestamp(long value) {
        copyOnWrite();
        EventMessage.setTimestamp((EventMessage) this.instance, value);
    }

    public final void setLocation(LocationMessage value) {
        copyOnWrite();
        EventMessage.setLocation((EventMessage) this.instance, value);
    }

    public final void setDevice(DeviceMessage value) {
        copyOnWrite();
        EventMessage.setDevice((EventMessage) this.instance, value);
    }

    public final void setSessionId(String value) {
        copyOnWrite();
        EventMessage.setSessionId((EventMessage) this.instance, value);
    }

    public final void setApp(AppMessage value) {
        copyOnWrite();
        EventMessage.setApp((EventMessage) this.instance, value);
    }

    public final void setUser(UserMessage value) {
        copyOnWrite();
        EventMessage.setUser((EventMessage) this.instance, value);
    }

    /**
     * The builder wraps a default message instance, which the GeneratedMessageLite.Builder
     * superclass keeps as its starting point.
     */
    public EventBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
