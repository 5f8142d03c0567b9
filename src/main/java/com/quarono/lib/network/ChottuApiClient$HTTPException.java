/*
 * Carries a failed HTTP status code and body as an IOException, so handlers catching IOException
 * also catch it.
 */
package com.quarono.lib.network;

import java.io.IOException;

/**
 * Exception thrown when HTTP request fails
 */
public class ChottuApiClient$HTTPException extends IOException {
    public final int responseCode;
    public final String responseBody;

    public ChottuApiClient$HTTPException(int responseCode, String responseBody) {
        super("HTTP " + responseCode + ": " + responseBody);
        this.responseCode = responseCode;
        this.responseBody = responseBody;
    }

    /**
     * Both ranges are half-open, 400 to 499 here and 500 to 599 below; a code such as 302 or 600
     * matches neither.
     */
    public boolean is4xx() {
        return responseCode >= 400 && responseCode < 500;
    }

    public boolean is5xx() {
        return responseCode >= 500 && responseCode < 600;
    }
}
