/*
 * Adapts a c2_2 to the B6.e function interface: invoke hands its argument to one of two a
 * overloads, chosen by type, and returns that overload's result.
 */
package app.callbacks;

import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdData;

import p.haeg.adnetwork.c2_2;

public final class ClickThresholdAdapterFunction implements B6.e {
    public final int type;

    public final c2_2 source;

    public ClickThresholdAdapterFunction(c2_2 adNetworkAdapter, int type) {
        this.type = type;
        this.source = adNetworkAdapter;
    }

    @Override // B6.e
    public final Object invoke(Object value) {
        switch (this.type) {
            case 0:
                return this.source.a((ClickThresholdData.ClickThresholdItem) value);
            default:
                // Any nonzero type casts the argument to Long.
                return this.source.a((Long) value);
        }
    }
}
