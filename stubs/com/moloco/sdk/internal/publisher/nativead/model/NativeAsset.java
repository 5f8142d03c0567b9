// Stand-in for the ad SDK's com.moloco.sdk.internal.publisher.nativead.model.NativeAsset: the base of a native ad's assets, holding the asset id and whether it is required.
package com.moloco.sdk.internal.publisher.nativead.model;

public abstract class NativeAsset {
    public final int id;
    public final boolean required;

    protected NativeAsset(int id, boolean required) {
        this.id = id;
        this.required = required;
    }
}
