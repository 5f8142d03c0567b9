/*
 * Builds, stores and uploads failure reports. reportFailure turns raw ids into adapters from
 * AdapterRegistry to collect SDK versions and ad-test flags, then builds a UANData and stores it
 * in the background on the shared scope. reportVersionMismatch fills in a fixed reason and
 * description for one network. sendUAN fetches every stored event and uploads them as one request,
 * deleting exactly the fetched list only when the result is SUCCESS. When nothing is pending, it
 * saves the current session uuid to local storage instead.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.features.uan.UANData
import com.mibefen.sdk.engine.features.uan.UANDataHandler
import com.mibefen.sdk.engine.features.uan.UANFailureReason
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal object UANManager {

    fun addUAN(uan: UANData): Job {
        // The returned Job lets a caller wait for the write, while the launch itself does not
        // block.
        return AppScopes.sharedScope.launch {
            UANDataHandler.createOrUpdateUAN(uan)
        }
    }

    fun reportFailure(
        failureReason: UANFailureReason,
        description: String = "",
        adFormat: Int = -1,
        mediation: Int = -1,
        adNetwork: Int = -1,
        ahSDKSupportRange: String = ""
    ) {
        // -1 means unknown, so no enum or adapter is resolved and the version strings fall back to
        // empty. For example, adNetwork = -1 gives adNetworkSDKVersion "".
        val adNetworkEnum = if (adNetwork == -1.toInt()) null else AdSdk.valueFrom(adNetwork)
        val mediationEnum = if (mediation == -1.toInt()) null else AdSdk.valueFrom(mediation)
        val adNetworkAdapter = adNetworkEnum?.let {
            AdapterRegistry.getAdapterMap()[adNetworkEnum]
        }
        val mediationAdapter = mediationEnum?.let {
            AdapterRegistry.getAdapterMap()[mediationEnum]
        }
        val adNetworkSDKVersion = adNetworkAdapter?.getSdkVersion() ?: ""
        val mediationSDKVersion = mediationAdapter?.getSdkVersion() ?: ""
        // An explicit range is kept as given, and an empty one falls back to the network adapter's
        // version, then to "".
        val supportRange = ahSDKSupportRange.ifEmpty {
            adNetworkAdapter?.getAdapterVersion() ?: ""
        }

        val adTestManager = AdTestManager
        // The == true comparison maps a null result from isAdTest to false.
        val isAdTest = adTestManager.isAdTest() == true
        val activeSession = adTestManager.adTestActive().get()
        val hasListener = adTestManager.listener() != null

        // The raw ints, including -1, are stored as given, and adFormat fills both adType and
        // adNetworkType.
        val uan = UANData(
            failureReason = failureReason,
            failureDescription = description,
            mediationSDKType = mediation,
            mediationSDKVersion = mediationSDKVersion,
            adNetworkSDKType = adNetwork,
            adNetworkSDKVersion = adNetworkSDKVersion,
            sdkSupported = supportRange,
            isInternalAd = isAdTest,
            isAdTestActive = activeSession,
            isMediationCallback = hasListener,
            adType = adFormat,
            adNetworkType = adFormat
        )
        // The Job is dropped, so reportFailure returns before the record is stored.
        addUAN(uan)
    }

    fun reportVersionMismatch(adNetwork: AdSdk, adFormat: AdFormat) {
        val adNetworkAdapter = AdapterRegistry.getAdapterMap()[adNetwork]
        val adapterVersion = adNetworkAdapter?.getAdapterVersion() ?: ""
        val sdkVersion = adNetworkAdapter?.getSdkVersion() ?: ""
        // Mediation stays at its default of -1, so the mediation fields end up empty. If
        // adapterVersion is "", reportFailure looks up the same adapter again and still gets "".
        reportFailure(
            failureReason = UANFailureReason.VERSION_MISMATCH,
            description = UANFailureReason.VERSION_MISMATCH.getDescription(adNetwork.displayName, sdkVersion, adapterVersion),
            adFormat = adFormat.id,
            adNetwork = adNetwork.id.toInt(),
            ahSDKSupportRange = adapterVersion
        )
    }

    fun sendUAN(): Job {
        return AppScopes.sharedScope.launch {
            val uanEvents = UANDataHandler.fetchAllUANEvents()
            if (uanEvents.isEmpty()) {
                // Nothing pending: store the current session id
                GlobalParamsConfig.sessionUuid.toString().let {
                    LocalStorage.getInstance().putString("prev_pimp", it)
                }
            } else {
                // The callback gets the same uanEvents list that was fetched, so only those events
                // are candidates for removal.
                RequestExecutor.execute(UanEventsRequest(uanEvents)) { result, message, data ->
                    onUanSent(this, uanEvents, result, message, data)
                }
            }
        }
    }

    private fun onUanSent(callbackScope: CoroutineScope, uanEvents: List<UANData>, result: UanSendResult, message: String?, data: Any?) {
        // Any other result leaves the events stored, so the next sendUAN picks them up again.
        if (result == UanSendResult.SUCCESS) {
            callbackScope.launch {
                UANDataHandler.removeUANEvents(uanEvents)
            }
        }
    }

}
