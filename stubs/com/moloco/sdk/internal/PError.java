// Stand-in for the ad SDK's error class com.moloco.sdk.internal.PError: a description and an error code.
package com.moloco.sdk.internal;

public final class PError {
    public final String description;
    public final int code;

    public PError(String description, int code) {
        this.description = description;
        this.code = code;
    }
}
