// Stand-in for io.bidmachine.media3.exoplayer.mediacodec.s_2, an obfuscated media3-fork internal: a graph node built from two others; it keeps them.
package io.bidmachine.media3.exoplayer.mediacodec;

import suppliers.ValueSupplier;

public final class s_2 implements ValueSupplier {
    public final int kind;
    public final Object first;
    public final Object second;

    public s_2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object a() {
        return this;
    }
}
