/*
 * Holds seven lazily resolved services and exposes two of them through typed getters; other
 * locators read fields here directly to assemble their own services, as EventsServiceLocator does
 * with fileLazy.
 */
package com.moloco.sdk.service_locator;

import com.google.android.gms.internal.measurement.Q7;
import com.moloco.sdk.internal.services.DeviceInfoService;
import com.moloco.sdk.internal.services.AppInfoService;

import kotlin.Lazy;

public abstract class StorageServiceLocator {
    public static final Lazy settingsLazy = Q7.p(new ServiceLocatorFactory(14));
    public static final Lazy networkLazy = Q7.p(new ServiceLocatorFactory(15));
    public static final Lazy thirdLazy = Q7.p(new ServiceLocatorFactory(16));
    public static final Lazy fileLazy = Q7.p(new ServiceLocatorFactory(17));
    public static final Lazy fifthLazy = Q7.p(new ServiceLocatorFactory(18));
    public static final Lazy sixthLazy = Q7.p(new ServiceLocatorFactory(19));
    public static final Lazy seventhLazy = Q7.p(new ServiceLocatorFactory(20));

    /**
     * Resolves settingsLazy and casts its value to AppInfoService; EventsServiceLocator calls this
     * when it builds the event service.
     */
    public static AppInfoService getSettingsService() {
        return (AppInfoService) settingsLazy.getValue();
    }

    public static DeviceInfoService getNetworkService() {
        return (DeviceInfoService) networkLazy.getValue();
    }
}
