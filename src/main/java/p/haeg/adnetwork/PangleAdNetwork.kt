package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.bytedance.sdk.openadsdk.BuildConfig

class PangleAdNetwork : AdapterVersionBase() {

    override fun getSdk(): AdSdk = AdSdk.PANGLE

    override fun getAdapterName(): String {
        return AdapterRegistry.getVersionFromField(BuildConfig::class.java, "VERSION_NAME")
    }

    /**
     * Support depends only on the Pangle BuildConfig class loading; getAdapterName reads its
     * VERSION_NAME field.
     */
    override fun isSdkSupported(): Boolean {
        return ClassAvailability.isClassAvailable("com.bytedance.sdk.openadsdk.BuildConfig")
    }
}
