/*
 * Builds the integration dashboard as four lists of sections and publishes each through a
 * read-only StateFlow. initialize starts the four tab builders. Each builder fills its
 * MutableStateFlow only when that flow is empty, so repeated calls keep sections that are already
 * built. To rebuild a tab, callers first clear its flow and then call its builder again, as the
 * time-limit toggles do. sendDashboardInfo reads whatever the flows hold at that moment, flattens
 * it with the device and app details, and sends it as one analytics event.
 */
package p.haeg.adnetwork

import android.os.Build
import androidx.lifecycle.ViewModel
import com.mibefen.sdk.R
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.unity.mediation.AHUnityMediators
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import p.haeg.adnetwork.MibeFenText.LiteralText
import p.haeg.adnetwork.MibeFenText.ResourceText

class DashboardViewModel : ViewModel() {

    /**
     * Holds up to three sections in the order app info, SDK info and initialization status. An
     * empty list means the tab has not been built yet, which the setup guard checks.
     */
    private val generalInfoFlow = MutableStateFlow<List<DashboardSection>>(emptyList())
    val generalInfo: StateFlow<List<DashboardSection>> = generalInfoFlow.asStateFlow()

    private val mediationStatusFlow =
        MutableStateFlow<List<DashboardSection>>(emptyList())
    val mediationStatus: StateFlow<List<DashboardSection>> = mediationStatusFlow.asStateFlow()

    private val adNetworksFlow = MutableStateFlow<List<DashboardSection>>(emptyList())
    val adNetworks: StateFlow<List<DashboardSection>> = adNetworksFlow.asStateFlow()

    private val featuresFlow = MutableStateFlow<List<DashboardSection>>(emptyList())
    val features: StateFlow<List<DashboardSection>> = featuresFlow.asStateFlow()

    /**
     * Reassigned on every initialize call, so only the most recent launch is kept here.
     */
    private var initializeJob: Job? = null

    /**
     * Read only by buildMediations, for the section title. Call setAdSdk before the mediation tab
     * is built, because that tab is never rebuilt once it is non-empty and the title would stay
     * empty.
     */
    private var adSdk: AdSdk? = null

    /**
     * Launches in AppScopes.sharedScope rather than a ViewModel-bound scope, so the work is not
     * cancelled with this ViewModel. AdTestManager.count goes up by one per call, after awaitAll
     * returns.
     */
    fun initialize() {
        initializeJob = AppScopes.sharedScope.launch {
            awaitAll(
                async { setupGeneralInfoTab() },
                async { setupMediationStatusTab() },
                async { setupAdNetworkTab() },
                async { setupFeaturesTestTab() }
            )
            AdTestManager.count++
        }
    }

    /**
     * Takes a snapshot of the current flow values. Sections that are still empty add nothing to
     * items, and items keep the order general info, mediation, ad networks, features.
     */
    fun sendDashboardInfo() {
        val dashboardInfo = DashboardInfo(
            count = AdTestManager.count,
            date = formatCurrentDate(),
            deviceInfo = buildDeviceInfo(),
            appIdentity = buildAppIdentity(),
            items = listOf(generalInfoFlow.value, mediationStatusFlow.value, adNetworksFlow.value, featuresFlow.value).flatten()
        )
        // The payload is the JSON form of dashboardInfo, built with MibeFen's context and passed
        // as a string.
        Analytics.track(AnalyticsEvent.INTEGRATION_DASHBOARD_INFO, dashboardInfo.toJson(MibeFen.getContext()).toString())
    }

    private fun setupGeneralInfoTab(): Job = AppScopes.sharedScope.launch {
        // This guard makes the builder idempotent. If the section is not cleared first, calling it
        // again does nothing.
        if (generalInfo.value.isNotEmpty()) return@launch
        // awaitAll returns results in argument order, so the list is always app info, SDK info,
        // init status, whatever order the asyncs finish in.
        generalInfoFlow.update { _ ->
            awaitAll(
                async { buildAppInfo() },
                async { buildGeneralInfo() },
                async { buildInitStatus() },
            )
        }
    }

    private fun setupMediationStatusTab(): Job = AppScopes.sharedScope.launch {
        if (mediationStatus.value.isNotEmpty()) return@launch
        mediationStatusFlow.update { listOf(buildMediations()) }
    }

    private fun setupAdNetworkTab(): Job = AppScopes.sharedScope.launch {
        if (adNetworks.value.isNotEmpty()) return@launch
        adNetworksFlow.update {
            // Makes one row per AdapterRegistry entry. The min and max versions are looked up by
            // the same key in sdkStatus, and each is null when its map or key is missing. Rows are
            // sorted by display name.
            listOf(
                DashboardSection(
                    title = ResourceText(R.string.ah_ad_networks),
                    items = AdapterRegistry.adapterMap.map { (key, adapter) ->
                        DashboardItem.AdNetworkRow(
                            name = getDisplayName(key),
                            sdkVersion = adapter.sdkVersion,
                            adapterVersion = adapter.adapterVersion,
                            minVersion = AdTestManager.sdkStatus.min?.get(key)?.toString(),
                            maxVersion = AdTestManager.sdkStatus.max?.get(key)?.toString(),
                            status = adapter.status
                        )
                    }.sortedBy { it.name },
                    sectionType = SectionType.AD_NETWORKS
                )
            )
        }
    }

    /**
     * Each toggle reads its state through getValue when asked rather than storing a value in the
     * section, so this tab never needs rebuilding.
     */
    private fun setupFeaturesTestTab(): Job = AppScopes.sharedScope.launch {
        if (features.value.isNotEmpty()) return@launch
        featuresFlow.update {
            listOf(
                DashboardSection(
                    title = LiteralText(""),
                    items = listOf(
                        DashboardItem.ActionRow(
                            name = ResourceText(R.string.ah_block_all),
                            description = ResourceText(R.string.ah_block_all_desc),
                            getValue = { AdTestManager.isBlockAll() },
                            setValue = { value ->
                                AdTestManager.setBlockAll(value)
                                if (value) {
                                    // Block all and report all exclude each other. For example,
                                    // with report all on, switching block all on sets report all
                                    // to false. Switching either one off leaves the other
                                    // unchanged. The report-all row below mirrors this.
                                    AdTestManager.setReportAll(false)
                                }
                            }
                        ),
                        DashboardItem.ActionRow(
                            name = ResourceText(R.string.ah_report_all),
                            description = ResourceText(R.string.ah_report_all_desc),
                            getValue = { AdTestManager.isReportAll() },
                            setValue = { value ->
                                AdTestManager.setReportAll(value)
                                if (value) {
                                    AdTestManager.setBlockAll(false)
                                }
                            }
                        ),
                        DashboardItem.ActionRow(
                            name = ResourceText(R.string.ah_dashboard_tli),
                            description = ResourceText(R.string.ah_dashboard_tli_desc),
                            getValue = { AdTestManager.isAdFormatEnabled(AdFormat.INTERSTITIAL) },
                            setValue = { value ->
                                AdTestManager.setAdFormatEnabled(AdFormat.INTERSTITIAL, value)
                                // time limits are shown on the general info and ad network tabs, so rebuild both
                                generalInfoFlow.update { emptyList() }
                                adNetworksFlow.update { emptyList() }
                                setupGeneralInfoTab()
                                setupAdNetworkTab()
                            }
                        ),
                        DashboardItem.ActionRow(
                            name = ResourceText(R.string.ah_dashboard_tlr),
                            description = ResourceText(R.string.ah_dashboard_tlr_desc),
                            getValue = { AdTestManager.isAdFormatEnabled(AdFormat.REWARDED) },
                            setValue = { value ->
                                AdTestManager.setAdFormatEnabled(AdFormat.REWARDED, value)
                                generalInfoFlow.update { emptyList() }
                                adNetworksFlow.update { emptyList() }
                                setupGeneralInfoTab()
                                setupAdNetworkTab()
                            }
                        )
                    ),
                    sectionType = SectionType.FEATURES
                )
            )
        }
    }

    /**
     * Stores the SDK used for the mediation section title. Pass null to clear it.
     */
    fun setAdSdk(adSdk: AdSdk?) {
        this.adSdk = adSdk
    }

    private fun buildGeneralInfo(): DashboardSection {
        // A missing config_js entry gives an empty string, so the row still appears with an empty
        // value.
        val configVersion = SdkConfigRegistry.sdkHolder.getString("config_js", "")
        val items = mutableListOf(
            DashboardItem.InfoRow(
                name = ResourceText(R.string.ah_sdk_version),
                value = LiteralText("2.30.0")
            ),
            DashboardItem.InfoRow(
                name = ResourceText(R.string.ah_blocklist_version),
                value = LiteralText(
                    SdkConfigRegistry.blockListConfig.getVersion()
                )
            ),
            DashboardItem.InfoRow(
                name = ResourceText(R.string.ah_config_version),
                value = LiteralText(configVersion)
            )
        )

        // The Unity plugin row is added only when a version is returned and it is not blank.
        getUnityPluginVersion()?.let {
            if (!it.isBlank()) {
                items.add(
                    DashboardItem.InfoRow(
                        name = ResourceText(R.string.unity_plugin_version),
                        value = LiteralText(it)
                    )
                )
            }
        }

        return DashboardSection(
            title = ResourceText(R.string.ah_mibefen_info),
            items = items,
            sectionType = SectionType.GENERAL_INFO
        )
    }

    /**
     * versionCode is turned into a string while null stays null, unlike buildAppInfo, which
     * replaces nulls with empty strings.
     */
    private fun buildAppIdentity(): AppIdentity {
        val appVersion = AppInfoProvider.versionName
        val versionCode = AppInfoProvider.versionCode
        return AppIdentity(appVersion, versionCode?.toString())
    }

    private fun buildAppInfo(): DashboardSection {
        // A null bundle id or version name is shown as empty text rather than leaving out the row.
        val bundleId = AppInfoProvider.bundleId ?: ""
        val appVersion = AppInfoProvider.versionName ?: ""
        return DashboardSection(
            title = ResourceText(R.string.ah_app_info),
            items = listOf(
                DashboardItem.InfoRow(
                    name = ResourceText(R.string.ah_bundle_id),
                    value = LiteralText(bundleId)
                ),
                DashboardItem.InfoRow(
                    name = ResourceText(R.string.ah_app_version),
                    value = LiteralText(appVersion)
                )
            ),
            sectionType = SectionType.GENERAL_INFO
        )
    }

    private fun buildDeviceInfo(): DeviceInfo {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        val osVersion = Build.VERSION.RELEASE
        // The device label joins manufacturer and model with one space, and the OS release is
        // passed as a separate field.
        return DeviceInfo("$manufacturer $model", osVersion)
    }

    private fun formatCurrentDate(): String {
        val currentDate = Date()
        // The pattern gives date, 24-hour time and a numeric zone offset such as +0100, formatted
        // with the device's default locale.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault()).format(currentDate)
    }

    private fun buildInitStatus(): DashboardSection {
        // The initialization state shown is whatever mediationConfig's toString returns.
        val initializationState = AdUnitRegistry.mediationConfig.toString()
        val muteAutoPlaySound = StatusLabel.fromBoolean(SoundSettings.isAutoPlayMuted()).toText()

        // The label is Off when the limit is disabled, On when it uses the default, and otherwise
        // a custom label from the first value in sdkStatus.min. For example, 1 gives "1 second"
        // and 30 gives "30 seconds". With no such value the result is null and the row is left
        // out.
        val interstitialTimeLimit = when {
            !AdTestManager.sdkStatus.isInterstitialTimeLimitEnabled() -> StatusLabel.Off
            AdTestManager.sdkStatus.isInterstitialTimeLimitDefault() -> StatusLabel.On
            else -> AdTestManager.sdkStatus.min?.values?.firstOrNull()?.let { seconds ->
                StatusLabel.Custom("$seconds ${if (seconds < 2) "second" else "seconds"}")
            }
        }?.toText()

        // Uses the same rules as the interstitial limit, except that the custom value comes from
        // the first entry of sdkStatus.max.
        val rewardedTimeLimit = when {
            !AdTestManager.sdkStatus.isRewardedTimeLimitEnabled() -> StatusLabel.Off
            AdTestManager.sdkStatus.isRewardedTimeLimitDefault() -> StatusLabel.On
            else -> AdTestManager.sdkStatus.max?.values?.firstOrNull()?.let { seconds ->
                StatusLabel.Custom("$seconds ${if (seconds < 2) "second" else "seconds"}")
            }
        }?.toText()

        val debugEnabled = StatusLabel.fromBoolean(AdTestManager.isDebug()).toText()

        val items = mutableListOf(
            DashboardItem.InfoRow(
                name = ResourceText(R.string.ah_initialization_state),
                value = LiteralText(initializationState)
            ),
            DashboardItem.InfoRow(
                name = ResourceText(R.string.ah_mute_auto_play_sound),
                value = muteAutoPlaySound
            )
        )
        // The time-limit row is added only when a label was produced and hasValue reports true.
        // Otherwise the section goes straight from the sound row to the debug row.
        if (interstitialTimeLimit != null && interstitialTimeLimit.hasValue()) {
            items.add(
                DashboardItem.InfoRow(
                    name = ResourceText(R.string.ah_interstitial_time_limit),
                    value = interstitialTimeLimit
                )
            )
        }
        if (rewardedTimeLimit != null && rewardedTimeLimit.hasValue()) {
            items.add(
                DashboardItem.InfoRow(
                    name = ResourceText(R.string.ah_rewarded_time_limit),
                    value = rewardedTimeLimit
                )
            )
        }
        // The debug row is always added and always comes last in this section.
        items.add(
            DashboardItem.InfoRow(
                name = ResourceText(R.string.ah_debug_enabled),
                value = debugEnabled
            )
        )

        return DashboardSection(
            title = ResourceText(R.string.ah_sdk_initialization_status),
            items = items,
            sectionType = SectionType.GENERAL_INFO
        )
    }

    /**
     * Walks the four formats in fixed order. Each one gets a format header, a primary status
     * (WAITING_INIT if absent), a secondary status (WAITING_IMPRESSION if absent), an optional
     * tertiary status, and its ad unit ids. Banner and native give four rows each, interstitial
     * and rewarded five each, so 18 in total.
     */
    private fun buildMediations() = DashboardSection(
        title = LiteralText(adSdk?.let { getDisplayName(it) } ?: ""),
        items = listOf(
            AdFormat.BANNER,
            AdFormat.INTERSTITIAL,
            AdFormat.REWARDED,
            AdFormat.NATIVE
        ).flatMap { format ->
            listOfNotNull(
                DashboardItem.FormatRow(format),
                DashboardItem.StatusRow(AdUnitRegistry.primaryHandlers[format] ?: IntegrationStatus.WAITING_INIT),
                DashboardItem.StatusRow(AdUnitRegistry.secondaryHandlers[format] ?: IntegrationStatus.WAITING_IMPRESSION),
                if (format == AdFormat.INTERSTITIAL || format == AdFormat.REWARDED) {
                    // For banner and native this branch yields null, which listOfNotNull drops, so
                    // those formats get no time-limit status row.
                    DashboardItem.StatusRow(AdUnitRegistry.tertiaryHandlers[format] ?: IntegrationStatus.WAITING_TIME_LIMIT)
                } else null,
                DashboardItem.ListRow((AdUnitRegistry.adUnitIds[format] ?: emptySet()).toList())
            )
        },
        sectionType = SectionType.MEDIATIONS
    )

    /**
     * Checks by class name before touching AHUnityMediators, so without the Unity plugin present
     * the call is skipped and null is returned.
     */
    private fun getUnityPluginVersion(): String? {
        return if (ClassAvailability.isClassAvailable("com.mibefen.unity.mediation.AHUnityMediators")) {
            AHUnityMediators.getUnityVersion()
        } else {
            null
        }
    }

}
