/*
 * Plain field holder for the attribution endpoint's reply; fields use snake_case reply-style
 * names, and any left unset keep Java defaults, so match_found is false and every string is null.
 */
package com.quarono.lib.network;

// ====================================================
// RESPONSE DTOs
// ====================================================

/**
 * Response from /attribution endpoint
 */
public class ChottuApiClient$AttributionResponse {
    public boolean match_found;
    public String match_type;
    public String short_url;
    public String destination_url;
    public String destination_with_utm;  // Ready-to-use URL with UTM
    public String clicked_short_url;
    public String attribution_type;
    public String install_id;

    // UTM parameters
    public String utm_source;
    public String utm_medium;
    public String utm_campaign;
    public String utm_term;
    public String utm_content;
}
