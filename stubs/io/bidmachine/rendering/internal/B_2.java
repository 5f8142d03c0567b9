// Stand-in for io.bidmachine.rendering.internal.B_2, an obfuscated SDK internal (rendering): its coroutine context element (e.a()).
package io.bidmachine.rendering.internal;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineName;

public final class B_2 {
    public static final B_2 e = new B_2();

    public CoroutineContext a() {
        return new CoroutineName("mean-background");
    }
}
