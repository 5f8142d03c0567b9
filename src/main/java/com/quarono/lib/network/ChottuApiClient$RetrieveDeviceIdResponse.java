package com.quarono.lib.network;

/**
 * Response from /retrieveDeviceId endpoint
 */
public class ChottuApiClient$RetrieveDeviceIdResponse {
    public String uuid;
    public String status;
}
