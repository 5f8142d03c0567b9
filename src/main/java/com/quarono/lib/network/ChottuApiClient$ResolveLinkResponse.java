package com.quarono.lib.network;

/**
 * Response from /resolve and /getAnyDeferredDeeplinks endpoints
 */
public class ChottuApiClient$ResolveLinkResponse {
    public String destination_url;
    public String short_url;
    public String clicked_short_url;
}
