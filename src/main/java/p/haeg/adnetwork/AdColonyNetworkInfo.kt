/*
 * Describes the AdColony network: its SDK constant, a fixed adapter name string, and support only
 * when the AdColony class is loadable.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk

class AdColonyNetworkInfo : AdapterVersionBase() {
    override fun getSdk(): AdSdk {
        return AdSdk.ADCOLONY
    }

    override fun getAdapterName(): String {
        return "4.8.0"
    }

    override fun isSdkSupported(): Boolean {
        return ClassAvailability.isClassAvailable("com.adcolony.sdk.AdColony")
    }
}
