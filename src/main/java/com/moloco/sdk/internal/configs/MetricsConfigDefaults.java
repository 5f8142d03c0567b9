/*
 * Fallback operational-metrics config built once at class load and shared through a final static
 * field.
 */
package com.moloco.sdk.internal.configs;

public abstract class MetricsConfigDefaults {
    public static final OperationalMetricsConfig metricsConfig = new OperationalMetricsConfig("https://opmetrics.example/v1/sdk/send/metrics/operational", 600, true);
}
