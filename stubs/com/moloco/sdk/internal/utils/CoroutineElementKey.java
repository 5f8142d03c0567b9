// Stand-in for the ad SDK's com.moloco.sdk.internal.utils.CoroutineElementKey: the coroutine-context key that CoroutineKeyElement is stored under.
package com.moloco.sdk.internal.utils;

import kotlin.coroutines.CoroutineContext;

public final class CoroutineElementKey implements CoroutineContext.Key<CoroutineKeyElement> {
}
