/*
 * Adapts a Mintegral interstitial shown through mediation. Construction first builds the ad
 * config, which names Mintegral's two reward video activities and a JSON player control. It then
 * registers force-close listeners when the mediation SDK is MAX, fetches the Mintegral adapter
 * from the registry, and calls init. Rendering subscribes the force-close listeners and finds the
 * ad's WebView by reflection; onDestroy unsubscribes them. A force-close event reaches the ad's
 * InterVideoOutListener through the activity by reflection and calls its onAdClose, choosing the
 * method signature by Mintegral SDK version.
 */
package p.haeg.adnetwork;

import M6.S;

import android.app.Activity;
import android.os.BaseBundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.videocommon.listener.InterVideoOutListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MintegralInterstitialAd extends AdNetworkAdapter4 {

    /**
     * This list is filled only for MAX mediation. For any other mediation SDK it stays empty, so
     * subscribe and unsubscribe register nothing.
     */
    public final List<EventListener2<?>> forcedCloseEvents = new ArrayList<>();
    public MintegralAdapter adapter;

    public MintegralInterstitialAd(@NonNull AdNetworkParams params) {
        // buildAdInfo is static because it must run as part of the super call, before any instance
        // state exists.
        super(params, buildAdInfo(params), false);
        initForceCloseTriggers();
        initAdapter();
        init(params.getCallback(), params.getMediationParams(), null);
    }

    public static AdConfig4 buildAdInfo(AdNetworkParams params) {
        return new AdConfig4(new AdRequestConfig(params.getContext(), params.getScope(), AdSdk.MINTEGRAL, ListUtils.listOf("com.mbridge.msdk.reward.player.MBRewardVideoActivity", "com.mbridge.msdk.newreward.player.MBRewardVideoActivity"), AdFormat.INTERSTITIAL, params.getMediationParams().getSdk(), params.getMediationParams().getAdUnitId(), buildPlayerConfig(params), null));
    }

    @Override
    public void createAdInstance(Object MbridgeWindowView, MediatorExtraData adData) {
        renderer = new InterstitialHandler(MbridgeWindowView, getAdConfig(), adData, adapter, getEventDispatcher());
    }

    @Nullable
    @Override
    public JSONObject getJsonData(@NonNull Object MbridgeWindowView) {
        // Returns null when there is no ad context or no data. Any non-null data is cast to
        // JSONObject, so data of another type throws ClassCastException.
        AdContext adContext = renderer.getAdContext();
        if (adContext == null) {
            return null;
        }
        Object data = adContext.getData();
        if (data != null) {
            return (JSONObject) data;
        }
        return null;
    }

    @Nullable
    @Override
    public Object renderJsonWebView(@Nullable Object view, @Nullable String jsonData) {
        // Force-close listeners are active only from rendering until onDestroy unsubscribes them.
        getEventDispatcher().subscribe(forcedCloseEvents);
        // The adapter config's JSON md value locates the WebView inside the view, and the found
        // WebView is handed to jsWrapperFlow.getWebView.
        ReflectionUtils.invoke(ReflectionId.MINTEGRAL_INTERSTITIAL_JSON_WEBVIEW, WebView.class, view, adapter.getConfig().getJsonMD(), jsWrapperFlow::getWebView);
        return view;
    }

    @Override
    public void onAdRendered(@Nullable Object o) {
        notifyRendered(o);
    }

    @Nullable
    @Override
    public Object getPlacementId(@Nullable Object o) {
        return getParams().getMediationParams().getPlacementId();
    }

    @Override
    public void onActivityAttached(@Nullable Activity activity) {
        super.onActivityAttached(activity);
        // ON_AD_PLAYER_DATA_READY is dispatched only for a non-null activity.
        if (activity != null) {
            getEventDispatcher().dispatch(Event.ON_AD_PLAYER_DATA_READY, activity);
        }
    }

    public static PlayerControl buildPlayerConfig(AdNetworkParams params) {

        return new DefaultPlayerControl(
                new PlayerParams(
                        AdSdk.MINTEGRAL,
                        AdFormat.INTERSTITIAL,
                        AdDataType.JSON,
                        params.getScope(),
                        ReflectionId.MINTEGRAL_INTERSTITIAL_PLAYER,
                        S.a,
                        R6.n_2.a,
                        ReflectionId.MINTEGRAL_INTERSTITIAL_PLAYER.toString(),
                        PlayerConfigOwner.AD,
                        null
                )
        );
    }


    public final void initForceCloseTriggers() {
        if (getParams().getMediationParams().getSdk() == AdSdk.MAX) {
            forcedCloseEvents.add(new EventListener2<>(Event.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT, (it) -> invokeForceClose((Activity) it)));
            forcedCloseEvents.add(new EventListener2<>(Event.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD, (it) -> invokeForceClose((Activity) it)));
        }
    }

    /**
     * Every path returns l6.y_2.a, which fits the listener lambdas above. Nothing happens unless
     * both a bundle and an adapter exist and both Mintegral classes are loadable.
     */
    public final l6.y_2 invokeForceClose(Activity activity) {
        BaseBundle bundle = getParams().getMediationParams().getBundle();
        if (bundle != null && adapter != null) {
            if (!ClassChecker.isAvailable("com.mbridge.msdk.videocommon.listener.InterVideoOutListener")) {
                logMissingClass("com.mbridge.msdk.videocommon.listener.InterVideoOutListener");
                return l6.y_2.a;
            }
            if (!ClassChecker.isAvailable("com.mbridge.msdk.out.MBridgeIds")) {
                logMissingClass("com.mbridge.msdk.out.MBridgeIds");
                return l6.y_2.a;
            }
            RefStringConfigAdNetworksDetails detail = adapter.getDetails();
            // The details' md value selects the reflection path from the activity to the ad's
            // InterVideoOutListener.
            InterVideoOutListener interVideoOutListener = ReflectionUtils.invoke(ReflectionId.MINTEGRAL_INTERSTITIAL_FORCE_CLOSE_INTERFACE, InterVideoOutListener.class, activity, detail.getMd());
            if (interVideoOutListener != null) {
                try {
                    // The bundle key name comes from the details, and the value found there fills
                    // both ids of MBridgeIds. Any exception from here on is swallowed.
                    String key = bundle.getString(detail.getKey());
                    checkVersionAndShow(interVideoOutListener, key);
                } catch (Exception ignored) {
                }
            }
        }
        return l6.y_2.a;
    }

    public final void initAdapter() {
        adapter = (MintegralAdapter) AdConfigRegistry.getInstance().getAdapter(AdSdk.MINTEGRAL, AdFormat.INTERSTITIAL);
    }

    public final void checkVersionAndShow(InterVideoOutListener interVideoOutListener, String key) {
        if (!ClassChecker.isAvailable("com.mbridge.msdk.out.RewardInfo")) {
            logMissingClass("com.mbridge.msdk.out.RewardInfo");
            return;
        }
        // SDK versions above 16.5.91 use the two-argument onAdClose(MBridgeIds, RewardInfo).
        // Versions at or below it use the three-argument form with a leading String. For example,
        // a version of 16.6.0 compares greater than zero and takes registerCloseMethod.
        if (VersionChecker.INSTANCE.compare(SdkInfo.MINTEGRAL.getVersion(), "16.5.91") > 0) {
            registerCloseMethod(interVideoOutListener, key);
        } else {
            fallbackCloseCallback(interVideoOutListener, key);
        }
    }

    public final void logMissingClass(String className) {

    }


    public final void fallbackCloseCallback(InterVideoOutListener interVideoOutListener, String key) {
        try {
            Method closeEvent = interVideoOutListener.getClass().getMethod("onAdClose", String.class, MBridgeIds.class, RewardInfo.class);
            // The older signature gets an empty string as its first argument and a null
            // RewardInfo.
            closeEvent.invoke(interVideoOutListener, "", new MBridgeIds(key, key), null);

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public final void registerCloseMethod(InterVideoOutListener interVideoOutListener, String key) {
        try {
            Method closeEvent = interVideoOutListener.getClass().getMethod("onAdClose", MBridgeIds.class, RewardInfo.class);
            // The method lookup happens here, but the call is passed to ClassChecker.dispatch
            // rather than run directly. If the lookup fails, the error is logged and nothing is
            // dispatched.
            ClassChecker.dispatch(() -> invokeCloseMethod(closeEvent, interVideoOutListener, key));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }


    /**
     * This is static, so the dispatched lambda holds only its three arguments. Any failure in the
     * reflective call is logged.
     */
    public static void invokeCloseMethod(Method closeEvent, InterVideoOutListener interVideoOutListener, String key) {
        try {
            closeEvent.invoke(interVideoOutListener, new MBridgeIds(key, key), null);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the force-close listeners subscribed in renderJsonWebView before the base
        // teardown runs.
        getEventDispatcher().unsubscribe(forcedCloseEvents);
        super.onDestroy();
    }
}
