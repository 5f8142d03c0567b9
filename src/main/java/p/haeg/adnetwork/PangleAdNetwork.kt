package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.bytedance.sdk.openadsdk.BuildConfig

class PangleAdNetwork : AdapterVersionBase() {

    override val sdk: AdSdk = AdSdk.PANGLE

    override val adapterName: String
        get() {
            return AdapterRegistry.instance.getVersionFromField(BuildConfig::class.java, "VERSION_NAME")
        }

    /**
     * Support depends only on the Pangle BuildConfig class loading; adapterName reads its
     * VERSION_NAME field.
     */
    override fun isSdkSupported(): Boolean {
        return ClassAvailability.isClassAvailable("com.bytedance.sdk.openadsdk.BuildConfig")
    }
}
