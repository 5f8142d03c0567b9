/*
 * Reply to a batch event upload: status, a processed count, and per-event error maps.
 */
package com.quarono.lib.network;

import java.util.List;
import java.util.Map;

/**
 * Response from /events/batch endpoint
 */
public class ChottuApiClient$BatchResponse {
    public String status;
    public int processed;
    public List<Map<String, Object>> errors;
}
