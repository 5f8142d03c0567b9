/*
 * Reports Vungle as the SDK and takes its version from the SDK's BuildConfig.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.vungle.ads.BuildConfig

class VungleSdkInfo : AdapterVersionBase() {
    override fun getSdk(): AdSdk = AdSdk.VUNGLE

    /**
     * Pull the `VERSION_NAME` field off of `com.vungle.ads.BuildConfig` via
     * [AdapterRegistry].
     */
    override fun getAdapterName(): String {
        // try to grab BuildConfig.VERSION_NAME
        val buildConfigVersion = AdapterRegistry
            .getVersionFromField(
                BuildConfig::class.java,
                "VERSION_NAME"
            )

        return buildConfigVersion
    }

    /**
     * Support is judged by the presence of VungleAds, whereas the version comes from BuildConfig.
     */
    override fun isSdkSupported(): Boolean =
        ClassAvailability.isClassAvailable("com.vungle.ads.VungleAds")
}
