// Stand-in for the ad SDK's result class com.moloco.sdk.internal.Failure: a failed result holding its error.
package com.moloco.sdk.internal;

public final class Failure<E> {
    public final E value;

    public Failure(E value) {
        this.value = value;
    }
}
