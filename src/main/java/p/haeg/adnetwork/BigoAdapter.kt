/*
 * Reports the version and availability of the AdSdk.BIGO_ADS SDK, checking by class name whether
 * its entry class is present.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import sg.bigo.ads.BigoAdSdk

class BigoAdapter : AdapterVersionBase() {
    override fun getSdk(): AdSdk = AdSdk.BIGO_ADS

    override fun getAdapterName(): String = BigoAdSdk.getSDKVersionName()

    override fun isSdkSupported(): Boolean =
        ClassAvailability.isClassAvailable("sg.bigo.ads.BigoAdSdk")
}
