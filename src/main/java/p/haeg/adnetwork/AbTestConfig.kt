/*
 * Holds the remote A/B test configuration. JSON arrives either as fresh data or from the stored
 * abt.js copy through applyConfigData, and the parsed object backs every test getter. Reading
 * isRequestWaiting snapshots the current test id and group, and requestTestUpdate marks an update
 * as pending. commitTestChanges then compares the parsed identity with that snapshot to reset or
 * clear stored timing keys, notifies AdTestManager and installs a fresh endpoint. Availability and
 * request timing depend on AHConfig.blockListConfig being enabled.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdFormat
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject

internal class AbTestConfig : BaseRemoteConfig(
    CacheConfig(
        "abt.js",
        "sdkLastTimeRequest",
        "ge_sdk_abt_exist"
    )
), AbTestController {

    /**
     * Replaced as a whole only after a parse succeeds, and reset to an empty object when parsing
     * fails, so readers never see a half-built config.
     */
    var abtJsonConfig: JSONObject = JSONObject()
        private set
    /**
     * Snapshot of the test id and group taken in isRequestWaiting; commitTestChanges compares the
     * newly parsed values against it.
     */
    private var savedTestId = ""
    private var savedTestGroup = ""

    /**
     * Set by requestTestUpdate and cleared by commitTestChanges, so a commit does work only after
     * an update was requested.
     */
    private var updatePending = AtomicBoolean(false)
    private var refreshRequested = AtomicBoolean(false)

    override fun markAvailable() { isAvailable.set(true) }
    /**
     * Passing null makes applyConfigData reload from the stored abt.js copy, but only if the
     * ge_sdk_abt_exist flag is set.
     */
    override fun reloadConfig() { applyConfigData(null) }

    override fun isConfigAvailable(): Boolean {
        return isAvailable.get()
    }

    override fun commitTestChanges() {
        if (updatePending.get()) {
            val newTestId = abtJsonConfig.optString("sdkTestId", "")
            // Only a changed test id runs the timestamp and cleanup logic; a group change under
            // the same id is ignored here.
            if (savedTestId != newTestId) {
                val newTestGroup = abtJsonConfig.optString("sdkTestGroup", "")
                // The test clock restarts only when the group also changed: id A/group 1 to id
                // B/group 2 stores the current time, but id A/group 1 to id B/group 1 does not.
                if (savedTestGroup != newTestGroup) {
                    LocalStorage.getInstance().putLong("sdkTestStartTimestamp", System.currentTimeMillis())
                }
                // Both values empty means no test is running, so the stored-config flag and the
                // start time are dropped.
                if (newTestId.isEmpty() && newTestGroup.isEmpty()) {
                    LocalStorage.getInstance().remove("ge_sdk_abt_exist")
                    LocalStorage.getInstance().remove("sdkTestStartTimestamp")
                }
            }
            updatePending.set(false)
            AdTestManager.onAbTestUpdated()
            // Replacing the callback means the next getEndpoint call returns this new request
            // object instead of the old one.
            setCallback(AbTestEndpoint(AbTestRequestOptions(true), Any::class.java, null))
        }
    }

    override fun requestTestUpdate() {
        updatePending.set(true)
    }

    override fun getEndpoint(): CallbackConfigLoader<Any> {
        // The endpoint is created lazily on first use, and later calls return the same instance
        // until commitTestChanges replaces it.
        if (callback == null) {
            setCallback(AbTestEndpoint(AbTestRequestOptions(true), Any::class.java, null))
        }
        return callback as AbTestEndpoint
    }

    override fun decodeRawData(rawData: String): String {
        return rawData
    }

    override fun applyConfigData(decodedStreamInMemoryData: String?) {
        // Fall back to the stored copy when nothing was passed in
        val raw = if (decodedStreamInMemoryData.isNullOrEmpty()) {
            // With no input and no stored-config flag there is nothing to load, so the current
            // config is kept.
            if (!LocalStorage.getInstance().getBoolean("ge_sdk_abt_exist", false)) {
                return
            }
            LocalStorage.getInstance().readFile("abt.js", "ge_sdk_abt_exist")
        } else {
            decodedStreamInMemoryData
        }

        // An empty stored file also leaves the current config untouched.
        if (raw.isEmpty()) {
            return
        }
        try {
            abtJsonConfig = JSONObject(raw)
        } catch (e: JSONException) {
            // Unparseable data clears the stored flag, the last request time and the test start.
            // With sdkLastTimeRequest gone, lastRequestTime reads 0, so nextRequestTimeMillis lies
            // in the past and isRequestWaiting reports false.
            LocalStorage.getInstance().remove("ge_sdk_abt_exist")
            LocalStorage.getInstance().remove("sdkLastTimeRequest")
            LocalStorage.getInstance().remove("sdkTestStartTimestamp")
            abtJsonConfig = JSONObject()
            Logger.logException(e)
        }
    }

    override fun isValidJson(decodedData: String): Boolean {
        return try {
            JSONObject(decodedData)
            true
        } catch (e: JSONException) {
            false
        }
    }

    override val isAbTestEnabled: Boolean
        get() = AHConfig.blockListConfig.isEnabled()

    val nextRequestTimeMillis: Long
        get() {
            // The interval is in seconds and defaults to 86400. With a last request at 1,000,000
            // ms, the next request is due at 1,000,000 + 86,400,000 = 87,400,000 ms.
            val intervalSeconds = AHConfig.abtWrapper.getLong("nextRequest", 86400L)
            val lastRequestTime = lastRequestTime
            return lastRequestTime + java.util.concurrent.TimeUnit.SECONDS.toMillis(intervalSeconds)
        }

    override val isRequestWaiting: Boolean
        get() {
            // Returns true, meaning keep waiting, when the feature is disabled. Otherwise it first
            // snapshots the test id and group for commitTestChanges, then reports whether the next
            // request time is still in the future.
            val ahConfig = AHConfig
            if (!ahConfig.blockListConfig.isEnabled()) {
                return true
            }
            savedTestId = ahConfig.abtWrapper.getStringValue("sdkTestId")
            savedTestGroup = ahConfig.abtWrapper.getStringValue("sdkTestGroup")
            val currentTimeMillis = System.currentTimeMillis()
            return nextRequestTimeMillis - currentTimeMillis > 0
        }

    override val configSnapshot: JSONObject
        get() = abtJsonConfig

    override val remainingTimeMillis: Long
        get() {
            if (!AHConfig.blockListConfig.isEnabled()) {
                return 0
            }
            // Clamped at zero, so an overdue request reads as 0 remaining rather than a negative
            // value.
            val remainingTime = nextRequestTimeMillis - System.currentTimeMillis()
            return if (remainingTime < 0) 0 else remainingTime
        }

    val formatConfigs: JSONObject?
        get() {
            // Null when either the b object or its f child is missing.
            val bConfig = abtJsonConfig.optJSONObject("b")
            return bConfig?.optJSONObject("f")
        }

    val shouldCopyPublisherSettings: Boolean
        get() = abtJsonConfig.optBoolean("copyPublisherSettings")

    val isSilentTest: Boolean
        get() = abtJsonConfig.optBoolean("isSilent")

    val isAbTestActive: Boolean
        get() = if (AdTestManager.isTestModeEnabled() || testId.isEmpty()) {
            false
        } else {
            AHConfig.blockListConfig.isEnabled()
        }

    val hoursSinceTestStart: Long?
        get() {
            val startTime = testStartTimestamp
            // 0 is the stored default and means no start was recorded, so null is returned instead
            // of the hours since the epoch.
            if (startTime == 0L) {
                return null
            }
            val diffTime = System.currentTimeMillis() - startTime
            // The result is in whole hours, truncated: 90 minutes after the start gives 1.
            return TimeUnit.MILLISECONDS.toHours(diffTime)
        }
    val testGroup: String
        get() = abtJsonConfig.optString("sdkTestGroup")
    val testId: String
        get() = abtJsonConfig.optString("sdkTestId")
    val testStartTimestamp: Long
        get() = LocalStorage.getInstance().getLong("sdkTestStartTimestamp", 0L)

    fun isEnabledForFormat(adFormat: AdFormat): Boolean {
        return when (adFormat) {
            // Only interstitial and rewarded formats have flags; every other format reports false.
            AdFormat.INTERSTITIAL -> hasFormatFlag("tli")
            AdFormat.REWARDED -> hasFormatFlag("tlr")
            else -> false
        }
    }

    private fun hasFormatFlag(adFormatKey: String): Boolean {
        if (!isAbTestActive) {
            return false
        }
        // A missing b, f or per-format object gives false, as does a missing or false e value.
        val bConfig = abtJsonConfig.optJSONObject("b") ?: return false
        val fConfig = bConfig.optJSONObject("f") ?: return false
        val item = fConfig.optJSONObject(adFormatKey) ?: return false
        return item.optBoolean("e")
    }

    private val lastRequestTime: Long
        get() = LocalStorage.getInstance().getLong("sdkLastTimeRequest", 0L)

    override val isRemoteOnly: Boolean
        get() = false

    override fun setAvailable(availability: Boolean) {
        // While the feature is disabled, the config is forced unavailable whatever value is
        // passed.
        if (!AHConfig.blockListConfig.isEnabled()) {
            isAvailable.set(false)
            return
        }
        isAvailable.set(availability)
    }

    override fun hasConfig(): Boolean {
        // True once any key has been parsed. Both the empty default and the reset after a parse
        // failure report false.
        return abtJsonConfig.length() > 0
    }
}
