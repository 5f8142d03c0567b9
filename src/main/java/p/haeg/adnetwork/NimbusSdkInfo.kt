/*
 * Reports Nimbus as the SDK and reads its version from a static field.
 */
package p.haeg.adnetwork

import com.adsbynimbus.Nimbus
import com.mibefen.sdk.engine.AdSdk

class NimbusSdkInfo : AdapterVersionBase() {
    override fun getSdk(): AdSdk = AdSdk.NIMBUS

    /**
     * Pull the `version` field off of `com.adsbynimbus.Nimbus` via [AdapterRegistry].
     */
    override fun getAdapterName(): String {
        return AdapterRegistry
            .getVersionFromField(Nimbus::class.java, "version")
    }

    /**
     * The class is checked by name, so this check needs no Nimbus class reference.
     */
    override fun isSdkSupported(): Boolean =
        ClassAvailability.isClassAvailable("com.adsbynimbus.Nimbus")
}
