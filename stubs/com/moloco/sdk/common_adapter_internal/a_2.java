// Stand-in for com.moloco.sdk.common_adapter_internal.a_2, an obfuscated ad SDK internal: the screen size in dp and px, density and ppi.
package com.moloco.sdk.common_adapter_internal;

public final class a_2 {
    public final float widthDp;
    public final int widthPx;
    public final int heightPx;
    public final float heightDp;
    public final float density;
    public final int ppi;

    public a_2(float widthDp, int widthPx, int heightPx, float heightDp, float density, int ppi) {
        this.widthDp = widthDp;
        this.widthPx = widthPx;
        this.heightPx = heightPx;
        this.heightDp = heightDp;
        this.density = density;
        this.ppi = ppi;
    }
}
