// Stand-in for the ad SDK's result class com.moloco.sdk.internal.Success: a successful result holding its value.
package com.moloco.sdk.internal;

public final class Success<T> {
    public final T value;

    public Success(T value) {
        this.value = value;
    }
}
