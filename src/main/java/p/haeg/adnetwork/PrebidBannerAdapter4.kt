package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.api.rendering.BannerView
import org.prebid.mobile.api.rendering.listeners.BannerViewListener
import org.prebid.mobile.rendering.bidding.interfaces.BannerEventHandler

/**
 * Mediation adapter that collects data from a Prebid banner ad and passes it on to the external mediator SDK.
 */

class PrebidBannerAdapter4(private val mediationParams: MediationParams) :
    AdWrapper<BannerView?>(mediationParams) {
    /**
     * Wrapper listener that is set on the ad object.
     */
    private lateinit var internalAdListener: BannerViewListener

    /**
     * Listener originally set on the ad object, read via reflection.
     */
    private var externalListener: BannerViewListener? = null


    //OVERRIDDEN FUN
    /**
     * Reads the external listener from the ad object.
     */
    override fun bindBannerListener() {
        // Any failure while reading the field leaves externalListener null, so callbacks are not
        // forwarded; the gap is reported instead of thrown.
        try {
            adObjectRef.get()?.let { bannerView ->
                val field =
                    ReflectionFieldReader.findFieldByType(bannerView.javaClass, "BannerViewListener")
                // A safe cast: if the field holds some other type, externalListener stays null
                // rather than throwing.
                externalListener = ReflectionFieldReader.readField(bannerView, field) as? BannerViewListener
            }
        } catch (e: Exception) {
            Analytics.reportIssue(
                AnalyticsEvent.MISSING_AD_LISTENER,
                "BannerViewListener",
                "Missing Prebid BannerViewListener"
            )
            Logger2.logException(e)
        }
    }

    /**
     * Sets the internal listener on the ad object.
     */
    override fun attachListener() {
        // Guards the lateinit property, which is set only in init by createInternalListener.
        if (::internalAdListener.isInitialized) {
            adObjectRef.get()?.setBannerListener(internalAdListener)
        }
    }

    /**
     * Creates the internal listener that forwards callbacks to the external listener.
     */
    private fun createInternalListener() {
        internalAdListener = object : BannerViewListener {
            override fun onAdClicked(bannerView: BannerView?) {
                externalListener?.onAdClicked(bannerView)
            }

            override fun onAdClosed(bannerView: BannerView?) {
                externalListener?.onAdClosed(bannerView)
            }

            // The view is passed to the network handler before the publisher's listener sees the
            // display.
            override fun onAdDisplayed(ad: BannerView?) {
                adNetworkHandler?.showAdView(ad)
                externalListener?.onAdDisplayed(ad)
            }

            override fun onAdFailed(ad: BannerView?, exception: AdException?) {
                externalListener?.onAdFailed(ad, exception)
            }

            // The external onAdLoaded is not called here; handleAdLoaded forwards it once the
            // Prebid event handler has been inspected.
            override fun onAdLoaded(ad: BannerView?) {
                notifyAdLoaded()
                handleAdLoaded(ad)
            }
        }
    }

    override fun getInternalAdListener(): BannerViewListener {
        return internalAdListener
    }

    //INITIALIZATION
    init {
        // Must run before setupListeners, because attachListener skips attaching and
        // getInternalAdListener throws until the listener exists.
        createInternalListener()
        setupListeners()
    }

    //CUSTOM FUN
    /**
     * Create ExtraData object.
     */
    internal fun createAdWrapper(
        view: BannerView,
        creativeId: String?,
        excludedData: Any?
    ): MediatorExtraData {
        this.creativeId = creativeId
        return MediatorExtraData(
            mediatorSdk = AdSdk.PREBID,
            mediatorAdObject = view,
            adFormat = AdFormat.BANNER,
            openWrapId = creativeId
        )
    }

    /**
     * Invoked when the ad is loaded. An embedded banner is handed on, otherwise the Prebid ad is set up.
     */
    override fun handleAdLoaded(adObject: Any?) {
        // Load tracking restarts for every loaded ad, including refreshes.
        loadTracker.reset()
        adObject?.let { ad ->
            ReflectionUtils.findObjectOfType(
                BannerEventHandler::class.java, ad, 0
            )?.let { bannerEventHandler ->
                ReflectionFieldReader.findField(bannerEventHandler.javaClass, "embeddedBanner")?.apply {
                    // The field may be private, so access is forced before reading it.
                    isAccessible = true
                    get(bannerEventHandler)?.let {
                        // An embedded banner goes to its own handler; only when none is present is
                        // the BannerView set up as a Prebid ad.
                        EmbeddedBannerHandler(mediationParams).handle(it)
                    } ?: setupPrebidAd(ad as BannerView, bannerEventHandler)
                }
            }
            // Forwarded for every loaded ad, whether or not an event handler with an
            // embeddedBanner field was found.
            externalListener?.onAdLoaded(ad as? BannerView)
        }
    }

    /**
     * Custom implementation for Prebid to get access to ad object data and pass it further.
     */
    private fun setupPrebidAd(ad: BannerView, eventHandler: BannerEventHandler) {
        val wrapper = createAdWrapper(
            ad,
            PrebidCreativeIdResolver.getCreativeId(eventHandler),
            null
        )
        // The sizes must not be empty, or first() throws; with a single size, first and last are
        // the same entry.
        ad.bidResponse.adUnitConfiguration.sizes.let {
            wrapper.setAdSize(AdSizeConfig(AdFormat.BANNER, it.first(), it.last()))
        }
        // The ad is registered before the network handler is created, so the handler starts from
        // an ad that is already registered.
        registerAd(ad, wrapper, "PrebidBannerAdapter")
        if (!shouldSkipAdNetwork(adNetworkAdapter, AdFormat.BANNER)) {
            adNetworkAdapter?.let {
                val handler = it.getOrCreateAdNetworkHandler()
                // Kept so that onAdDisplayed can later call showAdView on the same handler.
                adNetworkHandler = handler
                handler?.onAdLoaded(it.getAdNetworkView())
            }
        }
    }
}
