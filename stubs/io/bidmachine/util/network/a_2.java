// Stand-in for io.bidmachine.util.network.a_2, an obfuscated SDK internal: a graph node built from three others; it keeps them.
package io.bidmachine.util.network;

import javax.inject.Provider;
import suppliers.ValueSupplier;

public final class a_2 implements ValueSupplier, Provider<Object> {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public a_2(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public Object a() {
        return this;
    }

    @Override
    public Object get() {
        return a();
    }
}
