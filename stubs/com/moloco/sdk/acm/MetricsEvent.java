// Stand-in for the ad SDK's client-metrics event com.moloco.sdk.acm.MetricsEvent: a named event that keeps the fields added to it.
package com.moloco.sdk.acm;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MetricsEvent {
    public final String name;
    public final Map<String, String> fields = new LinkedHashMap<>();

    public MetricsEvent(String name) {
        this.name = name;
    }

    public MetricsEvent addField(String key, String value) {
        fields.put(key, value);
        return this;
    }
}
