/*
 * Adapts a Yandex interstitial for the base adapter. The companion builds a fixed request config,
 * and construction fetches the registered YandexInterstitialHolder before building a
 * YandexAdLoader stored in i. Data and view lookups then read through i.j().
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject
import java.lang.ref.WeakReference

class YandexInterstitialAdapter2(
    adNetworkParams: AdNetworkParams
) : AdNetworkAdapter4(adNetworkParams, createDetails(adNetworkParams), false) {

    companion object {
        fun createDetails(adNetworkParams: AdNetworkParams): AdConfig4 {
            return AdConfig4(
                AdRequestConfig(
                    adUnitId = adNetworkParams.f(),
                    adObject = adNetworkParams.a(),
                    adSdk = AdSdk.YANDEX,
                    adActivityClassName = listOf("com.yandex.mobile.ads.common.AdActivity"),
                    adFormat = AdFormat.INTERSTITIAL,
                    mediatorSdk = adNetworkParams.i().f(),
                    adProviderType = adNetworkParams.i().d(),
                    details = null
                )
            )
        }
    }

    private var interstitialHolder: YandexInterstitialHolder? = null

    init {
        // Must run before a(...) below, because the listener built there takes interstitialHolder;
        // in the reverse order it would receive null.
        loadInterstitialAd()
        a(adNetworkParams.b(), adNetworkParams.i(), null)
    }

    override fun a(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // A null view or null extra data leaves i unchanged.
        adView ?: return
        mediatorExtraData ?: return
        i = YandexAdLoader(
            adView,
            m()?.f()?.d(),
            AdFormat.INTERSTITIAL,
            mediatorExtraData,
            YandexAdListener(interstitialHolder),
            l()
        )
    }

    override fun e(data: Any) =
        (i?.j()?.data as? JSONObject)

    override fun f(view: Any?): Any? = null

    private fun loadInterstitialAd() {
        interstitialHolder = AdConfigRegistry.d()
            .c(AdSdk.YANDEX, AdFormat.INTERSTITIAL) as? YandexInterstitialHolder
    }

    override fun e() {
        super.e()
        // Re-fetches the holder from the registry after the base call.
        loadInterstitialAd()
    }

    override fun a(view: Any?, adContent: String?): Any? {
        i.j()?.apply {
            // Wraps the view in a WeakReference before passing it on.
            a(WeakReference(view))
        }
        return i.j()?.data
    }

    override fun a(view: Any?) {
        c(view)
    }
}
