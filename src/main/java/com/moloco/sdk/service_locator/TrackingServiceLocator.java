/*
 * Holds six lazily resolved tracking-related values, exposes the metrics service and bid settings
 * through casting getters, and builds a new tracking library helper on each request instead of
 * keeping one.
 */
package com.moloco.sdk.service_locator;

import com.google.android.gms.internal.measurement.Q7;
import com.moloco.sdk.internal.BidSettings;
import com.moloco.sdk.internal.services.MetricsService;

import kotlin.Lazy;

public abstract class TrackingServiceLocator {
    public static final Lazy metricsLazy = Q7.p(new ServiceLocatorFactory(26));
    public static final Lazy proxyLazy = Q7.p(new ServiceLocatorFactory(27));
    public static final Lazy reporterLazy = Q7.p(new ServiceLocatorFactory(28));
    public static final Lazy fourthLazy = Q7.p(new ServiceLocatorFactory(29));
    public static final Lazy bidSettingsLazy = Q7.p(new ServiceLocatorProvider(0));
    public static final Lazy sixthLazy = Q7.p(new ServiceLocatorProvider(1));

    public static com.quarono.lib.QuaroNoHelper getTrackingLibrary() {
        // A new helper is built on every call, so state inside one instance is not shared with the
        // next caller.
        return new com.quarono.lib.QuaroNoHelper(io.bidmachine.media3.common.audio.b_2.b(null), '\0');
    }

    public static MetricsService getMetricsService() {
        return (MetricsService) metricsLazy.getValue();
    }

    public static BidSettings getBidSettings() {
        return (BidSettings) bidSettingsLazy.getValue();
    }
}
