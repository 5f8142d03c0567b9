/*
 * Process-wide holder of three lazily resolved values, each built from a ServiceLocatorFactory
 * with its own integer argument, plus a shared SDK state reference.
 */
package com.moloco.sdk.service_locator;

import com.google.android.gms.internal.measurement.Q7;
import com.moloco.sdk.internal.SdkState;

import kotlin.Lazy;

public final class AppServiceLocator {

    public static final AppServiceLocator INSTANCE = new AppServiceLocator();
    public static final Lazy firstLazy = Q7.p(new ServiceLocatorFactory(21));
    public static final Lazy secondLazy = Q7.p(new ServiceLocatorFactory(22));
    public static final Lazy thirdLazy = Q7.p(new ServiceLocatorFactory(23));

    /**
     * Volatile, so a state written on one thread is visible to readers on other threads.
     */
    public static volatile SdkState sdkState;
}
