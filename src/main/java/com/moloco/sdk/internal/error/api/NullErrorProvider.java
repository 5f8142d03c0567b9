/*
 * A Function0 that always returns null; the shared INSTANCE serves every caller because it holds
 * no state.
 */
package com.moloco.sdk.internal.error.api;

import kotlin.jvm.functions.Function0;

public final class NullErrorProvider implements Function0 {
    public static final NullErrorProvider INSTANCE = new NullErrorProvider();

    @Override
    public final Object invoke() {
        return null;
    }
}
