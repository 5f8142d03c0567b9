/*
 * Works out an adapter's installed version once and checks it against the supported-version table
 * from AdapterRegistry. Subclasses supply the SDK, the version string and a support flag. The
 * first getSdkVersion call records the version and runs checkVersions, which fills in the range,
 * the adapter version and the status. Until that call, those three getters return their defaults.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.AdapterStatus
import com.mibefen.sdk.engine.AdSdk
import com.google.gson.internal.LinkedTreeMap

abstract class AdapterVersionBase {
    abstract fun getSdk(): AdSdk
    abstract fun getAdapterName(): String
    abstract fun isSdkSupported(): Boolean

    private var sdkVersionRange: String = ""
    private var adapterStatus: AdapterStatus = AdapterStatus.VERSION_MISMATCH
    private var adapterVersion: String = ""

    fun getSdkVersionRange(): String {
        return sdkVersionRange
    }

    fun getAdapterStatus(): AdapterStatus {
        return adapterStatus
    }

    fun getAdapterVersion(): String {
        return adapterVersion
    }

    /**
     * Computed once; a null result from the runner becomes DEFAULT_VERSION.
     */
    private val sdkVersionLazy =
        lazy {
            (ReflectionRunner.runReflection {
                val version = getAdapterName()
                checkVersions(version)
                version
            } as String?) ?: DEFAULT_VERSION
        }

    fun getSdkVersion(): String {
        return sdkVersionLazy.value
    }

    /**
     * Ready needs the registry to enable this SDK and the subclass to report support; the version
     * status plays no part here.
     */
    open fun isReady(): Boolean {
        return AdapterRegistry.isNetworkEnabled(getSdk()) && isSdkSupported()
    }

    private fun checkVersions(version: String) {
        val supportedVersions =
            AdapterRegistry.getSupportedVersions(
                getSdk(),
            )
        supportedVersions?.let { jsonArray ->
            val versionArray: ArrayList<LinkedTreeMap<String, String>> =
                androidx.recyclerview.widget.a_2.e().fromJson(
                    jsonArray.toString(),
                    ArrayList<LinkedTreeMap<String, String>>().javaClass
                )
            val zero = "0"
            // Ordered by ad_ver through VersionComparator, with a missing ad_ver compared as "0".
            // The range takes sdk_ver from the first and last entries, e.g. "2.1.0 - 2.9.0".
            val items = versionArray.sortedWith { oldVersion, newVersion ->
                val versionA = oldVersion["ad_ver"] ?: zero
                val versionB = newVersion["ad_ver"] ?: zero
                VersionComparator.compare(versionA, versionB)
            }
            val sdkVersionMax: String? = items.last()["sdk_ver"]
            val sdkVersionMin: String? = items.first()["sdk_ver"]
            sdkVersionRange = "$sdkVersionMin - $sdkVersionMax"

            val filtered: ArrayList<LinkedTreeMap<String, String>> = ArrayList()
            items.forEach {
                val sdkVersion = it["sdk_ver"] ?: "0"
                // Keeps the entries whose sdk_ver the comparator does not rank above
                // MINIMAL_SDK_VERSION; a missing sdk_ver is compared as "0".
                if (VersionComparator.compare(MINIMAL_SDK_VERSION, sdkVersion) > -1) {
                    filtered.add(it)
                }
            }

            // With nothing kept, adapterVersion and adapterStatus keep their defaults. Otherwise
            // the installed version must fall within the inclusive ad_ver bounds: with bounds 1.0
            // and 2.0, version 2.0 gives COMPLETE and 2.1 gives VERSION_MISMATCH.
            if (filtered.isNotEmpty()) {
                val adVersionMax: String? = filtered.last()["ad_ver"]
                val adVersionMin: String? = filtered.first()["ad_ver"]
                adapterVersion = "$adVersionMin - $adVersionMax"
                val minVersionMatch = VersionComparator.compare(version, adVersionMin ?: "0") > -1
                val maxVersionMatch = VersionComparator.compare(version, adVersionMax ?: zero) < 1

                adapterStatus = if (minVersionMatch && maxVersionMatch) {
                    AdapterStatus.COMPLETE
                } else {
                    AdapterStatus.VERSION_MISMATCH
                }
            }
        }
    }

    companion object {
        private const val MINIMAL_SDK_VERSION = "2.30.0"
        private const val DEFAULT_VERSION = "0.0.0"
    }
}
