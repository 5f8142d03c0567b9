/*
 * Reports the Appodeal SDK and adapter name "0", and claims support only when the Appodeal class
 * can be loaded.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk

internal class AppodealNetwork : AdapterVersionBase() {
    override fun getSdk(): AdSdk = AdSdk.APPODEAL

    override fun getAdapterName(): String = "0"

    override fun isSdkSupported(): Boolean {
        return ClassAvailability.isClassAvailable("com.appodeal.ads.Appodeal")
    }
}
