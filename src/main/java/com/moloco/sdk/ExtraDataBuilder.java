/*
 * Builder for ExtraData messages that changes fields one at a time through static ExtraData
 * setters. Each setter calls copyOnWrite before it casts the inherited instance to ExtraData and
 * passes it the value. That way a message returned by an earlier build is not altered by later
 * calls. The setters return void, so calls cannot be chained.
 */
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ExtraDataBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    /**
     * The protobuf base builder keeps defaultInstance as its template and works on a mutable
     * instance created from it.
     */
    public ExtraDataBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final void setFieldA(String value) {
        copyOnWrite();
        ExtraData.setFieldA((ExtraData) instance, value);
    }

    public final void setFieldB(String value) {
        copyOnWrite();
        ExtraData.setFieldB((ExtraData) instance, value);
    }

    public final void setFieldC(String value) {
        copyOnWrite();
        ExtraData.setFieldC((ExtraData) instance, value);
    }

    public final void setFieldD(String value) {
        copyOnWrite();
        ExtraData.setFieldD((ExtraData) instance, value);
    }

    public final void setFieldE(String value) {
        copyOnWrite();
        ExtraData.setFieldE((ExtraData) instance, value);
    }

    public final void setFieldF(String value) {
        copyOnWrite();
        ExtraData.setFieldF((ExtraData) instance, value);
    }

    public final void setFieldG(String value) {
        copyOnWrite();
        ExtraData.setFieldG((ExtraData) instance, value);
    }

    public final void setFieldH(String value) {
        copyOnWrite();
        ExtraData.setFieldH((ExtraData) instance, value);
    }

    public final void setFieldI(String value) {
        copyOnWrite();
        ExtraData.setFieldI((ExtraData) instance, value);
    }

    public final void setFieldJ(String value) {
        copyOnWrite();
        ExtraData.setFieldJ((ExtraData) instance, value);
    }

    public final void setFieldK(String value) {
        copyOnWrite();
        ExtraData.setFieldK((ExtraData) instance, value);
    }

    /**
     * This is the only setter here that takes a double; all the others take a String value.
     */
    public final void setFieldL(double value) {
        copyOnWrite();
        ExtraData.setFieldL((ExtraData) instance, value);
    }

    public final void setFieldM(String value) {
        copyOnWrite();
        ExtraData.setFieldM((ExtraData) instance, value);
    }

}
