/*
 * Holds one lazily resolved value built from a ServiceLocatorProvider.
 */
package com.moloco.sdk.service_locator;

import com.google.android.gms.internal.measurement.Q7;

import kotlin.Lazy;

public abstract class ProxyServiceLocator {
    public static final Lazy proxyLazy = Q7.p(new ServiceLocatorProvider(7));
}
