/*
 * Builds a shared configuration object once, during class initialization, wiring it to the metrics
 * recorder, a starting GPP value marked absent and a parser bound back to that configuration; it
 * then declares one Lazy service.
 */
package com.moloco.sdk.service_locator;

import com.google.android.gms.internal.consent_sdk.w_2;
import com.google.android.gms.internal.measurement.Q7;
import com.moloco.sdk.acm.recorder.MetricsRecorder;
import com.moloco.sdk.acm.recorder.MetricsSink;
import com.moloco.sdk.acm.recorder.RecorderFactory;
import com.moloco.sdk.internal.gpp.GppData;
import com.moloco.sdk.internal.gpp.GppParser;

import kotlin.Lazy;

public abstract class RecorderServiceLocator {
    public static final w_2 recorderConfig;
    public static final Lazy serviceLazy;
    static {
        MetricsSink.Companion.getClass();
        MetricsRecorder recorder = RecorderFactory.getRecorder();
        w_2 config = new w_2();
        config.b = recorder;
        config.c = new Object();
        config.f = new GppData("absent", null, false);
        // The parser receives the configuration it is stored in, so the two objects refer to each
        // other.
        config.g_3 = new GppParser(config);
        recorderConfig = config;
        serviceLazy = Q7.p(new ServiceLocatorProvider(6));
    }
}
