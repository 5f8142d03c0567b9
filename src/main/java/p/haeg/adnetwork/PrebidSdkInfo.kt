/*
 * Reports Prebid as the SDK and takes its version from the VERSION field of Prebid's BuildConfig.
 * The SDK counts as supported when that class can be found by name.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import org.prebid.mobile.core.BuildConfig

class PrebidSdkInfo : AdapterVersionBase() {

    override fun getSdk() = AdSdk.PREBID

    override fun getAdapterName(): String {
        return AdapterRegistry.getVersionFromField(
            BuildConfig::class.java,
            "VERSION"
        )
    }

    override fun isSdkSupported(): Boolean =
        ClassAvailability.isClassAvailable("org.prebid.mobile.core.BuildConfig")

}
