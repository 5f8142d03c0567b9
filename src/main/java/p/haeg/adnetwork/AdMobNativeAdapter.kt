/*
 * Recovers an AdMob native ad object through reflection when the mediator reported by f().i().j()
 * is MAX, and otherwise hands back f().b() as it is. The MAX path first stores a value built by
 * AdMobRequestFactory and reads md from the registered AdMob banner details. It then tries a
 * NativeAd lookup before a NativeCustomFormatAd lookup, each guarded by a class-availability
 * check. Any exception on that path also returns f().b().
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeCustomFormatAd

class AdMobNativeAdapter(
    private val adNetworkParams: AdNetworkParams
) : AdNetworkAdapter2() {

    override fun f(): AdNetworkParams {
        return adNetworkParams
    }

    override fun d(): Any? {
        return when (f().i().j()) {
            AdSdk.MAX -> {
                findNativeAd()
            }

            else -> {
                f().b()
            }
        }
    }

    private fun findNativeAd(): Any? {
        return try {
            f().b(AdMobRequestFactory.d(f().b()))
            // md defaults to 2 when no AdMobBannerDetails are registered or the details carry no
            // md.
            val imdCode = findAdMobBanner()?.t()?.md ?: 2
            when {
                f().p() && isClassAvailable("com.google.android.gms.ads.nativead.NativeAd") -> {
                    // A null NativeAd result falls through to the custom-format lookup with the
                    // same md.
                    loadNativeAd(imdCode) ?: loadCustomFormatAd(imdCode)
                }

                // Reached only when f().p() is true and NativeAd is not loadable.
                f().p() && isClassAvailable("com.google.android.gms.ads.nativead.NativeCustomFormatAd") -> {
                    loadCustomFormatAd(imdCode)
                }

                else -> f().b()
            }
        } catch (ex: Exception) {
            f().b()
        }
    }

    private fun findAdMobBanner() = AdConfigRegistry.d()
        .c(AdSdk.ADMOB, AdFormat.BANNER) as? AdMobBannerDetails

    private fun loadCustomFormatAd(md: Int): NativeCustomFormatAd? {
        return ReflectionUtils.a(
            ReflectionId.ADMOB_BANNER_CUSTOM_FORMAT_NATIVE_OBJECT,
            NativeCustomFormatAd::class.java,
            f().b(),
            md
        )
    }

    private fun loadNativeAd(md: Int): NativeAd? {
        return ReflectionUtils.a(
            ReflectionId.ADMOB_BANNER_NATIVE_OBJECT,
            NativeAd::class.java,
            f().b(),
            md
        )
    }

    override fun b(): AdapterResult {
        return AdMobAdapterFactory().a(f())
    }

    override fun c(): Nothing? {
        return null
    }

    private fun isClassAvailable(className: String): Boolean {
        if (ClassAvailability.isClassAvailable(className)) {
            return true
        }
        return false
    }
}
