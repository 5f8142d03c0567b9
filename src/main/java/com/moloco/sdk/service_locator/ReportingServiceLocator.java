/*
 * Holds four lazily resolved reporting services; two of them are exposed by getters that read the
 * Lazy and cast its value to the cache store and persistent transport types.
 */
package com.moloco.sdk.service_locator;

import com.google.android.gms.internal.measurement.Q7;
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransport;

import kotlin.Lazy;

public abstract class ReportingServiceLocator {
    public static final Lazy storageLazy = Q7.p(new ServiceLocatorProvider(2));
    public static final Lazy eventLazy = Q7.p(new ServiceLocatorProvider(3));
    public static final Lazy transportLazy = Q7.p(new ServiceLocatorProvider(4));
    public static final Lazy persistentLazy = Q7.p(new ServiceLocatorProvider(5));
    public static J5.d getCacheStore() {
        return (J5.d) storageLazy.getValue();
    }
    public static PersistentTransport getPersistentTransport() {
        return (PersistentTransport) persistentLazy.getValue();
    }
}
