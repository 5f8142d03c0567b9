package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.facebook.ads.BuildConfig

class FacebookSdkInfo : AdapterVersionBase() {
    /**
     * The AdSdk for Facebook
     */
    override fun getSdk() = AdSdk.FACEBOOK

    /**
     * Reads VERSION_NAME from the Facebook SDK's BuildConfig.
     *
     * @return The value of VERSION_NAME as a String.
     */
    override fun getAdapterName(): String {
        // The name is the Facebook SDK version string read from its BuildConfig.
        return AdapterRegistry.getVersionFromField(
            BuildConfig::class.java, "VERSION_NAME"
        )
    }

    /**
     * Check if the Facebook SDK class is present.
     * @return true if the SDK is supported and available, otherwise false
     */
    override fun isSdkSupported(): Boolean {
        // This checks the same BuildConfig class that getAdapterName reads, so the read is only
        // made when it can succeed.
        return ClassAvailability.isClassAvailable("com.facebook.ads.BuildConfig")
    }

}
