/*
 * Keeps one process-wide map from AdSdk to the AdapterVersionBase that reports that SDK's version
 * and status, alongside the supported-version and enabled-network JSON configs. updateConfigs
 * rebuilds everything in a fixed order: it resets the state, stores the configs, registers each
 * adapter whose isReady() is true, and then reads each registered adapter's version. It prints the
 * map only when asked to, debug mode is on and direct mediation is not integrated. The lookup
 * methods read that state and fall back to "0.0.0", null or false when an entry or config is
 * absent. A mismatch listener receives the VERSION_MISMATCH adapters when it is set and on each
 * notifyVersionMismatch call.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.adapter.AdapterMismatchListener
import com.mibefen.sdk.configuration.model.AdapterStatus
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.MibeFen
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

object AdapterRegistry {

    /**
     * Keyed by each adapter's getSdk(), so a later adapter that reports the same AdSdk replaces an
     * earlier one. As a ConcurrentHashMap, it can be read from other threads while updateConfigs
     * clears and refills it.
     */
    private val adapters = ConcurrentHashMap<AdSdk, AdapterVersionBase>()

    private var supportedVersions: JSONObject? = null
    private var mismatchListener: AdapterMismatchListener? = null
    private var enabledNetworks: JSONObject? = null

    @Synchronized
    fun updateConfigs(
        supportedAdNetworkVersionConfig: JSONObject?,
        enabledAdNetworksConfig: JSONObject?,
        needToPrint: Boolean
    ): Boolean {
        // reset also drops the mismatch listener, so after every update setMismatchListener has to
        // be called again before any mismatches are reported.
        reset()
        supportedVersions = supportedAdNetworkVersionConfig
        enabledNetworks = enabledAdNetworksConfig
        registerAdapters()
        refreshVersions()
        if (needToPrint) {
            if (isDebugMode() && !isMediationIntegrated()) {
                AdapterLogger.print(adapters)
            }
        }
        return true

    }

    fun notifyVersionMismatch() {
        // Does nothing without a listener; otherwise the listener is called with a freshly built
        // map, even when no adapter is in VERSION_MISMATCH and the map is empty.
        mismatchListener?.let { listener->
            val mismatchDetails = mutableMapOf<AdSdk, VersionMismatchInfo>()
            adapters
                .filter { it.value.getAdapterStatus() == AdapterStatus.VERSION_MISMATCH }
                .forEach { (adSdk, adapter) ->
                    mismatchDetails[adSdk] = VersionMismatchInfo(
                        adNetwork = adSdk,
                        actualVersion = adapter.getSdkVersion(),
                        supportedVersion = "2.30.0",
                        supportedVersions = adapter.getSdkVersionRange()
                    )
                }

            listener.onAdapterMismatchDone(mismatchDetails)
        }
    }

    private fun registerAdapters() {
        listOf(
            AdColonyNetworkInfo(),
            AdNetworkInfo2(),
            AdNetworkInfo3(),
            AdNetworkInfo4(),
            AdNetworkInfo5(),
            AppodealNetwork(),
            AdNetworkInfo6(),
            BigoAdapter(),
            AdNetworkInfo7(),
            AdNetworkInfo8(),
            AdNetworkInfo9(),
            AdNetworkInfo10(),
            AdNetworkInfo11(),
            IronSourceInfo(),
            MaxSdkInfo(),
            FacebookSdkInfo(),
            AdNetworkInfo12(),
            AdNetworkInfo13(),
            AdNetworkInfo14(),
            NimbusSdkInfo(),
            AdNetworkInfo15(),
            PangleAdNetwork(),
            PrebidSdkInfo(),
            AdNetworkInfo16(),
            VungleSdkInfo(),
            AdNetworkInfo17(),
            AdNetworkInfo18()
        )
            .filter { it.isReady() }
            .forEach { adapter ->
                ReflectionRunner.run {
                    registerAdapter(adapter)
                }
            }

        // Runs after the loop so that AdSdk.LEVELPLAY is mapped to a new IronSourceInfo only when
        // AdSdk.IRONSOURCE was registered.
        addLevelPlayAlias()
    }

    private fun registerAdapter(adapter: AdapterVersionBase) {
        adapters[adapter.getSdk()] = adapter
    }

    internal fun refreshVersions() {
        ReflectionRunner.run {
            registerVersions()
        }
    }

    private fun registerVersions() {
        // Each getSdkVersion call is wrapped in its own ReflectionRunner.run and its result is
        // discarded; only making the call matters here.
        adapters.forEach { (sdk, adapter) ->
            ReflectionRunner.run {
                adapter.getSdkVersion()
            }
        }
    }

    private fun isDebugMode(): Boolean =
        AppScopesConfig.getConfiguration()?.getSdkDebug()?.isDebug == true

    private fun isMediationIntegrated(): Boolean =
        MibeFen.useAsDirectMediation()?.isMediationIntegrated == true

    fun reset() {
        mismatchListener = null
        supportedVersions = null
        adapters.clear()
    }

    private fun addLevelPlayAlias() {
        if (adapters.containsKey(AdSdk.IRONSOURCE)) {
            adapters[AdSdk.LEVELPLAY] = IronSourceInfo()
        }
    }

    fun setMismatchListener(adapterMismatchListener: AdapterMismatchListener) {
        mismatchListener = adapterMismatchListener
        notifyVersionMismatch()
    }

    fun getAdapterMap(): ConcurrentHashMap<AdSdk, AdapterVersionBase> = adapters

    /**
     * A missing config and a missing key both give false; the keys are the SDK's lower-case names.
     */
    fun isNetworkEnabled(adSdk: AdSdk): Boolean =
        enabledNetworks?.optBoolean(adSdk.getLowerCaseName(), false) ?: false

    fun getVersionName(adSdk: AdSdk): String =
        adapters[adSdk]?.getSdkVersion() ?: "0.0.0"

    fun getAdapterStatus(adSdk: AdSdk): AdapterStatus? =
        adapters[adSdk]?.getAdapterStatus()

    fun getSupportedVersions(adSdk: AdSdk): JSONArray? =
        supportedVersions?.optJSONArray(adSdk.getLowerCaseName())

    fun getVersionFromField(clazz: Class<*>, fieldNameOfVersion: String): String =
        AdapterVersionReader.read(clazz, fieldNameOfVersion) ?: "0.0.0"
}
