package com.mibefen.sdk.configuration.model.adnetworks

/**
 * A format's "data" details of the remote config, read by Gson (NativeAdConfig2).
 */
class RefJsonConfigAdNetworksDetails
