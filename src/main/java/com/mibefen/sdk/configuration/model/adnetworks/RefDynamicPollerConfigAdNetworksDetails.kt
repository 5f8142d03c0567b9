package com.mibefen.sdk.configuration.model.adnetworks

/**
 * A details section of the remote ad network config, read by Gson; the files in the build read no
 * member.
 */
class RefDynamicPollerConfigAdNetworksDetails
