/*
 * Builder for Metrics messages. Each setter calls copyOnWrite so that the working instance belongs
 * to this builder alone. It then casts the inherited instance to Metrics and passes the value to
 * the matching static Metrics setter.
 */
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class MetricsBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public MetricsBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final void setFieldA(String value) {
        // This call must run before the static setter, or a Metrics already returned by build()
        // would be changed in place.
        copyOnWrite();
        Metrics.setFieldA((Metrics) instance, value);
    }

    public final void setFieldB(String value) {
        copyOnWrite();
        Metrics.setFieldB((Metrics) instance, value);
    }

    public final void setFieldC(String value) {
        copyOnWrite();
        Metrics.setFieldC((Metrics) instance, value);
    }

    public final void setFieldD(String value) {
        copyOnWrite();
        Metrics.setFieldD((Metrics) instance, value);
    }

    public final void setFieldE(String value) {
        copyOnWrite();
        Metrics.setFieldE((Metrics) instance, value);
    }

    /**
     * Takes a double, unlike the String setters around it.
     */
    public final void setFieldF(double value) {
        copyOnWrite();
        Metrics.setFieldF((Metrics) instance, value);
    }

    public final void setFieldG(String value) {
        copyOnWrite();
        Metrics.setFieldG((Metrics) instance, value);
    }

    public final void setFieldH(String value) {
        copyOnWrite();
        Metrics.setFieldH((Metrics) instance, value);
    }

}
