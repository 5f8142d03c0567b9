/*
 * Adapts a b2_2 to the B6.e function interface: invoke passes its argument to one of two a
 * overloads, chosen by type, and returns the result.
 */
package app.callbacks;

import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdData;

import p.haeg.adnetwork.b2_2;

public final class ClickThresholdFunction implements B6.e {
    public final int type;

    public final b2_2 source;

    public ClickThresholdFunction(b2_2 baseAdNetworkAdapter, int type) {
        this.type = type;
        this.source = baseAdNetworkAdapter;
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
