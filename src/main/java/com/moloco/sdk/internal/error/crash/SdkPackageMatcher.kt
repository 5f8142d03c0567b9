/*
 * Tells whether a class name belongs to the SDK or a mediation adapter, by prefix match against a
 * fixed list.
 */
package com.moloco.sdk.internal.error.crash

object SdkPackageMatcher {
    private val SDK_PACKAGE_PREFIXES: List<String> = listOf(
        "com.moloco.sdk.",
        "com.google.ads.mediation.moloco",
        "com.ironsource.adapters.moloco",
        "com.applovin.mediation.adapters.Moloco",
    )

    fun isSdkClassName(className: String): Boolean =
        SDK_PACKAGE_PREFIXES.any { className.startsWith(it) }
}
