// Stand-in for io.bidmachine.util.q_2, an obfuscated SDK internal: a graph node built from two others; it keeps them.
package io.bidmachine.util;

import suppliers.ValueSupplier;

public final class q_2 implements ValueSupplier {
    public final int kind;
    public final Object first;
    public final Object second;

    public q_2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object a() {
        return this;
    }
}
