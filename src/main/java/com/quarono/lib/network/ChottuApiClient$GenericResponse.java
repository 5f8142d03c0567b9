package com.quarono.lib.network;

/**
 * Generic status and message response
 */
public class ChottuApiClient$GenericResponse {
    /**
     * Either field may be null when not set.
     */
    public String status;
    public String message;
}
