/*
 * Gives global access to the configuration provider, which is resolved through a Lazy when first
 * requested and cast to ConfigProvider.
 */
package com.moloco.sdk.service_locator;

import com.google.android.gms.internal.measurement.Q7;
import com.moloco.sdk.internal.services.config.ConfigProvider;

import kotlin.Lazy;

public abstract class ConfigServiceLocator {
    public static final Lazy configLazy = Q7.p(new ServiceLocatorFactory(2));
    public static ConfigProvider getConfigService() {
        return (ConfigProvider) configLazy.getValue();
    }
}
