/*
 * Builds and saves a per-impression lifetime record (LtvAd) for one ad as lifecycle events arrive
 * on the event bus. create() starts a record tagged with the current session, and fillEventsData()
 * chooses which events update it. Each handler changes the shared ltvAd and then calls
 * updateRecordInDB, which saves it on the shared IO scope. Saves happen only once onParamsReady
 * has set imp_id, so earlier events change only the in-memory record. The close, block and release
 * paths save and then call finish() to end the flow.
 */
package com.mibefen.sdk.engine.features.ltv

import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import p.haeg.adnetwork.AbTestRequestOptions
import p.haeg.adnetwork.AdConfigRegistry
import p.haeg.adnetwork.AdFlowBase
import p.haeg.adnetwork.AppInfoProvider
import p.haeg.adnetwork.AppScopes
import p.haeg.adnetwork.Event
import p.haeg.adnetwork.EventBus
import p.haeg.adnetwork.EventListener2
import p.haeg.adnetwork.EventsProvider
import p.haeg.adnetwork.FeatureData
import p.haeg.adnetwork.LtvRecords
import p.haeg.adnetwork.SdkConfigRegistry

/**
 * A null adFormat is not NATIVE, so it gets the display, close and feature-data listeners as well.
 */
class LtvAdFlow @JvmOverloads constructor(private val adFormat: AdFormat? = null) : AdFlowBase(), EventsProvider {

    /**
     * Stays null until create() passes the config check, and every handler does nothing while it
     * is null.
     */
    private var ltvAd: LtvAd? = null

    override lateinit var eventsData: List<EventListener2<*>>
        private set

    /**
     * Keeps the exact listener instance so that unregisterParamsForNativeAds can remove the same
     * object it subscribed.
     */
    private var nativeAdParamsEvent: EventListener2<AbTestRequestOptions>? = null

    override fun create(onDoneCallback: () -> Unit): AdFlowBase? {

        // When the block-list config is disabled, no record is made and null is returned instead
        // of a flow.
        if (!SdkConfigRegistry.instance.blockListConfig.isEnabled) return null

        // Use the current session uuid for this record.
        val sessionUuid = AppInfoProvider.instance.sessionUuid.toString()

        ltvAd = LtvAd(sessionUuid)

        return super.create(onDoneCallback)
    }

    override fun fillEventsData() {

        val events = mutableListOf<EventListener2<*>>()

        // Native ads don't have the ON_AD_DISPLAYED event,
        // so we set the ad_display_ts same as the ON_AD_LOADED event.
        if (adFormat != AdFormat.NATIVE) {
            events.add(EventListener2(Event.ON_AD_DISPLAYED, ::onAdDisplayed))
            events.add(EventListener2(Event.ON_AD_CLOSED, ::onAdClosed))
            events.add(EventListener2(Event.ON_FEATURE_DATA_PREPARED, ::onFeatureDataPrepared))
        }

        events.add(EventListener2(Event.ON_AD_LOADED, ::onAdLoaded))
        events.add(EventListener2(Event.ON_AD_BLOCKED, ::onAdBlocked))
        events.add(EventListener2(Event.ON_PARAMS_READY, ::onParamsReady))
        events.add(EventListener2(Event.ON_REVENUE_EXTRACTED, ::onRevenueExtracted))
        events.add(EventListener2(Event.ON_AD_CLICKED, ::onAdClicked))

        // The list is assigned once, so reading eventsData before this runs throws for the
        // uninitialized lateinit.
        eventsData = events

    }

    private fun onAdClosed(ad: Any?) {
        ltvAd?.ad_close_ts = System.currentTimeMillis()

        updateRecordInDB {
            finish()
        }
    }

    private fun onAdClicked(ad: Any?) {
        ltvAd?.let {
            it.ad_clicks += 1
            updateRecordInDB()
        }
    }

    private fun onAdDisplayed(ad: Any?) {
        ltvAd?.ad_display_ts = System.currentTimeMillis()
        updateRecordInDB()
    }

    private fun onFeatureDataPrepared(featureData: FeatureData?) {
        featureData?.let {
            ltvAd?.ad_loaded_ts = featureData.loadedTimestamp()
            updateRecordInDB()
        }
    }


    @Synchronized
    fun onAdBlocked(reasons: Array<AdBlockReason>?) {
        reasons ?: return

        ltvAd?.let {
            // Replaces any earlier trigger list with the ids of this call's reasons.
            it.blocked_triggers = reasons.map { it.id }.toList()
        }

        // A blocked ad ends its flow the same way a close does: it gets a close stamp, a save and
        // then finish().
        ltvAd?.ad_close_ts = System.currentTimeMillis()   // Finishing the flow of the blocked ad
        updateRecordInDB {
            finish()
        }
    }

    fun onAdLoaded(ad: Any?) {
        ltvAd?.let {
            val currentTime = System.currentTimeMillis()
            // Here -1 means no load time yet. A stored time at or after now is also replaced, so a
            // later load event can pull the value back to the current clock.
            if (it.ad_loaded_ts == -1L || it.ad_loaded_ts >= currentTime) {
                it.ad_loaded_ts = currentTime
                updateRecordInDB()
            }
        }
    }

    fun onParamsReady(params: AbTestRequestOptions?) {

        params ?: return

        ltvAd?.let {
            it.imp_id = params.impressionUuid.toString()

            it.creative_id = params.creativeId

            it.padf = params.adFormat.id

            it.mediation = params.mediationSdk.id.toInt()

            it.mediation_ver = AdConfigRegistry.instance.getAdapterVersion(params.mediationSdk)

            it.ad_network = params.adNetworkSdk.id.toInt()

            it.ad_network_ver = AdConfigRegistry.instance.getAdapterVersion(params.adNetworkSdk)

            params.revenueJson?.let { revenue ->
                it.revenue = revenue.optDouble("revenue", 0.0)
            }
        }

        // For Banner or Native we use the loaded time as the display time.
        if (ltvAd?.padf == AdFormat.BANNER.id || ltvAd?.padf == AdFormat.NATIVE.id) {
            // This copies whatever load time is already stored, which is still -1 if no load event
            // has come in yet.
            ltvAd?.let { ad -> ad.ad_display_ts = ad.ad_loaded_ts }
        }

        updateRecordInDB()
    }

    fun onRevenueExtracted(revenueData: JSONObject?) {
        // Check for null.
        ltvAd ?: return
        revenueData ?: return
        ltvAd?.let {
            it.revenue = revenueData.optDouble("revenue", 0.0)
            // optString gives an empty string when "precision" is absent.
            it.precision = revenueData.optString("precision")
        }
        updateRecordInDB()
    }

    fun registerParamsForNativeAds(eventBus: EventBus) {
        if (!SdkConfigRegistry.instance.blockListConfig.isEnabled) return
        nativeAdParamsEvent = EventListener2(Event.ON_PARAMS_READY, ::onParamsReady)
        // Each call makes a new listener and keeps only the latest, so an earlier subscription can
        // no longer be unsubscribed here.
        eventBus.subscribeWith(nativeAdParamsEvent!!)
    }

    fun unregisterParamsForNativeAds(eventBus: EventBus) {
        if (!SdkConfigRegistry.instance.blockListConfig.isEnabled) return
        nativeAdParamsEvent?.let {
            eventBus.unsubscribeWith(it)
            nativeAdParamsEvent = null
        }
    }

    // Update only when the impression id exists
    private fun updateRecordInDB() {

        // Check for null.
        ltvAd ?: return

        ltvAd?.let {
            if (!it.imp_id.isNullOrEmpty()) {
                // The coroutine reads ltvAd when it runs, so it saves the record as it is at that
                // moment, not as it was when launched.
                AppScopes.instance.sharedScope.launch(Dispatchers.IO) {
                    ltvAd?.let {
                        LtvRecords.instance.save(it)
                    }
                }
            }
        }
    }

    /**
     * The callback runs after the save job completes, whether it succeeds, fails or is cancelled.
     * With no imp_id it runs at once, and it never runs while ltvAd is null.
     */
    private fun updateRecordInDB(dbUpdateCallback: () -> Unit) {
        // Check for null.
        ltvAd ?: return
        ltvAd?.let {
            if (!it.imp_id.isNullOrEmpty()) {
                AppScopes.instance.sharedScope.launch(Dispatchers.IO) {
                    ltvAd?.let {
                        LtvRecords.instance.save(it)
                    }
                }.invokeOnCompletion {
                    dbUpdateCallback.invoke()
                }
            } else {
                dbUpdateCallback.invoke()
            }
        }
    }

    override fun releaseResources() {
        // Handle force close event for Banner ads:
        // a Banner that was not closed yet is closed here so its flow finishes.
        if (ltvAd?.padf == AdFormat.BANNER.id) {
            // A banner that has no close stamp yet is closed through onAdClosed, which saves the
            // record and then finishes. The return stops finish() from running a second time.
            if (ltvAd?.ad_close_ts == -1L) {
                onAdClosed(null)
                return
            }
        }
        this.finish()
    }
}
