// Stand-in for the ad SDK's client-metrics recorder com.moloco.sdk.acm.recorder.MetricsRecorder: takes the events to record.
package com.moloco.sdk.acm.recorder;

import com.moloco.sdk.acm.MetricsEvent;

public interface MetricsRecorder {
    void record(MetricsEvent event);
}
