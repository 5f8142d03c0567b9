/*
 * Runs one of many unrelated no-argument operations on a single target, picked by an integer id
 * fixed at construction. Each branch first casts the target to the type it expects. It then
 * computes and returns a value, performs side effects and returns Unit, or hands the target to a
 * static function of its class. Callers must pair each id with a target of the matching type.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers

import androidx.compose.runtime.MutableState
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.firebase.auth.m_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdRendererView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.EventHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.CompanionClickEvent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.CompanionController
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.WebViewVisibilityHandler
import com.unity3d.ads.adplayer.AndroidFullscreenWebViewAdPlayer
import com.unity3d.ads.adplayer.WebViewAdPlayer
import com.unity3d.ads.core.data.datasource.AndroidAdQualityVersionDataSource
import com.unity3d.ads.core.data.datasource.AndroidGoogleAppIdDataSource
import com.unity3d.ads.core.data.datasource.UniversalRequestDataStoreProvider
import com.unity3d.ads.core.data.repository.AndroidDiagnosticEventRepository
import com.unity3d.ads.core.data.repository.AndroidMediationRepository
import com.unity3d.ads.core.domain.capability.AndroidGatherQuickCapabilities
import com.unity3d.services.ads.offerwall.OfferwallEvent
import kotlin.jvm.internal.l_2
import p.haeg.adnetwork.de
import p.haeg.adnetwork.f1
import p.haeg.adnetwork.l1_2
import p.haeg.adnetwork.ld
import p.haeg.adnetwork.r1_2
import p.haeg.adnetwork.rd

/**
 * Shared no-argument function whose behavior is selected by [switchId] and applied to [target].
 */
class DispatchFunction0(val target: Any, val switchId: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        // A target of the wrong type for its id throws ClassCastException, and any id outside 0 to
        // 26, negatives included, falls through to the final branch.
        when (switchId) {
            0 -> {
                val self = target as m_2
                // Example: handler A declaring x and y and handler B declaring y give {x=[A],
                // y=[A, B]}. A name declared by several handlers still maps once, because
                // associateWith keeps one entry per key, placed where the name first appears.
                @Suppress("UNCHECKED_CAST")
                val events = self.c as Set<EventHandler>
                // Maps every event name to the handlers that declare it.
                return events.flatMap { it.eventNames() }.associateWith { name -> events.filter { name in it.eventNames() } }
            }
            1 -> {
                val self = target as CompanionController
                // The tracking URLs are reported before the click event is forwarded to the
                // controller.
                self.tracker.track(self.trackingUrls)
                self.onEvent(CompanionClickEvent)
                return Unit
            }
            // The state must hold a non-null Boolean, otherwise the cast throws.
            2 -> { val self = target as MutableState<*>; return self.value as Boolean }
            3 -> {
                val self = target as WebViewVisibilityHandler
                // helper runs only while the visibility state is true, and nothing happens
                // otherwise.
                if (self.visibilityState.value) self.helper()
                return Unit
            }
            4 -> {
                val self = target as AdRendererView
                // With no listener set, this branch does nothing and still returns Unit.
                self.adShowListener?.onClick()
                return Unit
            }
            5 -> {
                return try {
                    // A null or blank property, such as "  ", yields an empty string, and any
                    // exception is logged and also yields an empty string.
                    System.getProperty("http.agent").takeUnless { it.isNullOrBlank() } ?: ""
                } catch (exception: Exception) {
                    MolocoLogger.error("WebBrowserUserAgentService", exception.toString())
                    ""
                }
            }
            // Cases 6 through 16 pass the cast target to a static function of the named class and
            // return its result unchanged.
            6 -> { val self = target as AndroidFullscreenWebViewAdPlayer; return AndroidFullscreenWebViewAdPlayer.a(self) }
            7 -> { val self = target as OfferwallEvent; return WebViewAdPlayer.f(self) }
            8 -> { val self = target as NoClassDefFoundError; return AndroidAdQualityVersionDataSource.a(self) }
            9 -> { val self = target as ClassNotFoundException; return AndroidAdQualityVersionDataSource.b(self) }
            10 -> { val self = target as NoSuchMethodError; return AndroidAdQualityVersionDataSource.d(self) }
            11 -> { val self = target as AndroidAdQualityVersionDataSource; return AndroidAdQualityVersionDataSource.c(self) }
            12 -> { val self = target as AndroidGoogleAppIdDataSource; return AndroidGoogleAppIdDataSource.a(self) }
            13 -> { val self = target as UniversalRequestDataStoreProvider; return UniversalRequestDataStoreProvider.a(self) }
            14 -> { val self = target as AndroidDiagnosticEventRepository; return AndroidDiagnosticEventRepository.b(self) }
            15 -> { val self = target as AndroidMediationRepository; return AndroidMediationRepository.a(self) }
            16 -> { val self = target as AndroidGatherQuickCapabilities; return AndroidGatherQuickCapabilities.a(self) }
            // Only builds the message text from the exception's toString and logs nothing.
            17 -> { val caughtException = target as Exception; return "Exception during showing MraidInterstitial in MraidActivity: $caughtException" }
            18 -> {
                @Suppress("UNCHECKED_CAST")
                val self = target as Array<Any?>
                return l_2.a(self)
            }
            // Cases 19, 22 and 26 return the ad's current onPaidEventListener, which may be null.
            19 -> { val self = target as RewardedAd; return self.onPaidEventListener }
            // Cases 20, 21, 23, 24 and 25 delegate to a static function in the same way as cases 6
            // to 16.
            20 -> { val self = target as de.b; return de.b.b(self) }
            21 -> { val self = target as f1; return f1.k(self) }
            22 -> { val self = target as InterstitialAd; return self.onPaidEventListener }
            23 -> { val self = target as l1_2.b; return l1_2.b.a(self) }
            24 -> { val self = target as ld; return ld.k(self) }
            25 -> { val self = target as r1_2.b; return r1_2.b.b(self) }
            26 -> { val self = target as AdManagerInterstitialAd; return self.onPaidEventListener }
            else -> { val self = target as rd.b; return rd.b.a(self) }
        }
    }
}
