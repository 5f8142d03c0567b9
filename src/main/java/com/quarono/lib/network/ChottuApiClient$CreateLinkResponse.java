package com.quarono.lib.network;

/**
 * Response from /create_link endpoint
 */
public class ChottuApiClient$CreateLinkResponse {
    public String short_url;
    public String message;
}
