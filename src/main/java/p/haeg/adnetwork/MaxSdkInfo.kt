package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk

class MaxSdkInfo : AdapterVersionBase() {

    /**
     * The AdSdk for MAX
     */
    override fun getSdk() = AdSdk.MAX

    /**
     * Get MAX adapter name.
     *
     * @return The adapter name as a String.
     */
    override fun getAdapterName(): String {
        return MaxAdapterName.getName()
    }

    /**
     * Check if the MAX SDK class is present.
     * @return true if the SDK is supported and available, otherwise false
     */
    override fun isSdkSupported(): Boolean {
        // Support depends only on the AppLovinSdk class being present; no version is checked.
        return ClassAvailability.isClassAvailable("com.applovin.sdk.AppLovinSdk")
    }

}
