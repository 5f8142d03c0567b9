/*
 * Declares networking-related holders: eight Lazy values and one plain ServiceLocatorFactory, each
 * given its own integer argument.
 */
package com.moloco.sdk.service_locator;

import com.google.android.gms.internal.measurement.Q7;

import kotlin.Lazy;

public abstract class NetworkServiceLocator {
    public static final Lazy adapterLazy = Q7.p(new ServiceLocatorFactory(3));
    public static final Lazy clientLazy = Q7.p(new ServiceLocatorFactory(5));
    /**
     * Unlike its neighbours, this is stored as the factory object itself and not wrapped in a
     * Lazy, so no result is kept here.
     */
    public static final ServiceLocatorFactory requestFactory = new ServiceLocatorFactory(6);
    public static final Lazy retryLazy = Q7.p(new ServiceLocatorFactory(7));
    public static final Lazy timeoutLazy = Q7.p(new ServiceLocatorFactory(8));
    public static final Lazy cacheLazy = Q7.p(new ServiceLocatorFactory(9));
    public static final Lazy dispatcherLazy = Q7.p(new ServiceLocatorFactory(10));
    public static final Lazy parserLazy = Q7.p(new ServiceLocatorFactory(11));
    public static final Lazy validatorLazy = Q7.p(new ServiceLocatorFactory(12));
}
