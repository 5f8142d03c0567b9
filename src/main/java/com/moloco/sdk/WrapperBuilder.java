/*
 * Builder for WrapperMessage with three setters. Each calls copyOnWrite before delegating to the
 * matching static WrapperMessage setter on the builder's instance.
 */
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class WrapperBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public final void setHeadItem(ItemMessage value) {
        // Without copyOnWrite first, this setter would write into a message that may still be
        // shared.
        copyOnWrite();
        WrapperMessage.setHeadItem((WrapperMessage) this.instance, value);
    }

    public final void setFooterItem(OtherMessage value) {
        copyOnWrite();
        WrapperMessage.setFooterItem((WrapperMessage) this.instance, value);
    }

    public final void setBody(BodyMessage value) {
        copyOnWrite();
        WrapperMessage.setBody((WrapperMessage) this.instance, value);
    }

    public WrapperBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
