/*
 * Mutable builder for CollectionMessage. Each add method first calls copyOnWrite, then hands its
 * value to the matching static CollectionMessage helper, which changes the builder's own instance.
 */
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.ArrayList;

public final class CollectionBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public final void addItems(ArrayList values) {
        // copyOnWrite must come first because it gives the builder a private copy of its message.
        // Without it, the change could reach the shared default instance or a message already
        // built.
        copyOnWrite();
        CollectionMessage.addItems((CollectionMessage) this.instance, values);
    }

    public final void addHead(ItemMessage value) {
        copyOnWrite();
        CollectionMessage.addHead((CollectionMessage) this.instance, value);
    }

    public final void addTail(OtherMessage value) {
        copyOnWrite();
        CollectionMessage.addTail((CollectionMessage) this.instance, value);
    }

    public final void addExtra(ItemMessage value) {
        copyOnWrite();
        CollectionMessage.addExtra((CollectionMessage) this.instance, value);
    }

    public final void addFooter(OtherMessage value) {
        copyOnWrite();
        CollectionMessage.addFooter((CollectionMessage) this.instance, value);
    }

    public CollectionBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
