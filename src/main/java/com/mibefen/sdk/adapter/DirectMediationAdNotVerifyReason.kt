package com.mibefen.sdk.adapter

/**
 * Why a directly mediated ad was not verified before it showed.
 */
enum class DirectMediationAdNotVerifyReason {
    AD_NETWORK_NOT_SUPPORTED,
    ADAPTER_VERSION_MISMATCH,
    TIMEOUT,
    AD_VALIDATED_ON_DISPLAY,
}
