/*
 * Pulls creative details out of an AppLovin ad object. findCreativeId turns the object, or an
 * AppLovinAdBase resolved from it by reflection, into JSON and checks that it belongs to the
 * expected ad unit. It then walks the ads array to capture the ad id, HTML, XML tag and video URL,
 * which the getters expose. getMediaType reports VIDEO only when a remote video URL was found
 * without an XML tag, or when a later lookup resolved an http URL. rootJson also works as a done
 * flag: once it is set, later extractions return at once until release clears it.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.applovin.impl.sdk.AppLovinAdBase;
import com.google.ads.mediation.applovin.AppLovinMediationAdapter;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppLovinAdData extends AdDataExtractor<Object> {
    public JSONObject rootJson;
    public JSONObject adJson;
    public String adId;
    public String html;
    public String xml;
    public JSONObject parsedJson = null;
    public AppLovinAdBase appLovinAd = null;

    public final AdUnitConfig2 configuration;
    public final AdSdk adSdk;
    public final AdFormat adFormat;
    public final FullScreenRefIds resolver;
    public boolean isVideo;
    /**
     * When this is empty, the ad-unit check in findCreativeId is skipped and any parsed ad is
     * accepted.
     */
    public final String expectedKey;

    public AppLovinAdData(
            AdUnitConfig2 configuration,
            AdSdk adSdk,
            AdFormat adFormat,
            FullScreenRefIds resolver,
            String expectedKey
    ) {
        this.configuration = configuration;
        this.adSdk = adSdk;
        this.adFormat = adFormat;
        this.resolver = resolver;
        this.isVideo = false;
        this.expectedKey = expectedKey;
    }

    @Override
    public void prepare() {
    }

    @Override
    public void findCreativeId(@NonNull WeakReference<Object> infoRef) {
        // The data was already extracted for this ad; release must run before a new extraction can
        // happen.
        if (this.rootJson != null) return;
        if (!ClassAvailability.isClassAvailable("com.applovin.impl.sdk.AppLovinAdBase")) return;


        Object adObject = infoRef.get();
        // When the given object is not itself an AppLovinAdBase, one is looked up from it by
        // reflection using the configured reference id. If nothing is found, adObject stays the
        // original object.
        if (!(infoRef.get() instanceof AppLovinAdBase)) {
            appLovinAd = ReflectionUtils.resolveAs(resolver.getObjRefId(), AppLovinAdBase.class, infoRef.get(), configuration.getMediaConfig().getActualMd(adSdk, adFormat));
            if (appLovinAd != null) {
                adObject = appLovinAd;
            }
        }

        parsedJson = JsonBuilder.build(resolver.getJsonRefId(), adObject, configuration.getAdNetworkConfig().getMe(), configuration.getAdNetworkConfig().getKeys(), configuration.getAdNetworkConfig().getActualMd(adSdk, adFormat));
        // parsedJson is kept even when the unit check below rejects it. In that case getAdJson
        // returns JSON while getData and getCreativeId stay empty.
        if (parsedJson == null) return;
        // ads from the AppLovin mediation adapter are taken as they are, others must match the expected key
        if (!(ClassAvailability.isClassAvailable("com.google.ads.mediation.applovin.AppLovinMediationAdapter") && infoRef.get() instanceof AppLovinMediationAdapter) && !TextUtils.isEmpty(expectedKey) && !AdMobRequestFactory.INSTANCE.extractAdUnitId(parsedJson).equalsIgnoreCase(expectedKey)) {
            return;
        }

        isVideo = false;
        rootJson = parsedJson;

        try {
            JSONArray adsArray = rootJson.getJSONArray("ads");
            String videoUrl = null;
            // Each entry overwrites adId, html and xml, so after the loop they hold the values of
            // the last entry.
            for (int i = 0; i < adsArray.length(); i++) {
                JSONObject ad = adsArray.getJSONObject(i);
                adId = ad.optString("ad_id");
                html = ad.optString("html");
                resolveHtml(html, adObject);
                xml = ad.optString("xml");
                videoUrl = ad.optString("video");

                // A remote video URL, one not starting with file, is written as video_real_url
                // onto the first entry rather than the current one. videoUrl is then reset so the
                // fallback below is skipped. isVideo becomes true only when that entry has no XML
                // tag.
                if (!TextUtils.isEmpty(videoUrl) && !videoUrl.startsWith("file")) {
                    rootJson.optJSONArray("ads").getJSONObject(0).put("video_real_url", videoUrl);
                    isVideo = TextUtils.isEmpty(xml);
                    adJson = rootJson.optJSONArray("ads").getJSONObject(0);
                    videoUrl = null;
                }
            }

            if (rootJson != null && TextUtils.isEmpty(xml) && !TextUtils.isEmpty(videoUrl)) {
                String[] videoSplit = videoUrl.split("/");
                String lastUrl = videoSplit[videoSplit.length - 1];
                int index = lastUrl.indexOf("_");
                String videoExtension = "mp4";
                if (index != -1) {
                    videoExtension = lastUrl.substring(index + 1);
                }

                AdDataResult<String> resolvedUrl = AdDataExtractor2.extract(resolver.getCreativeRefId(), adObject, videoExtension, 8);
                // Only a result starting with http replaces video_real_url and marks the ad as
                // video; any other result leaves isVideo as it was.
                if (resolvedUrl != null && resolvedUrl.getValue() != null && resolvedUrl.getValue().startsWith("http")) {
                    rootJson.optJSONArray("ads").getJSONObject(0).put("video_real_url", resolvedUrl.getValue());
                    isVideo = true;
                    adJson = rootJson.optJSONArray("ads").getJSONObject(0);
                }
            }
        } catch (JSONException | NullPointerException e) {
            Logger2.log(e);
        }
    }

    @Override
    public @NonNull CreativeType getMediaType() {
        if (isVideo) {
            return CreativeType.VIDEO;
        }
        return CreativeType.UNKNOWN;
    }

    @Override
    public @NonNull String getCreativeId() {
        // Returns the empty string when no ad id was extracted, or after release.
        if (adId != null) {
            return adId;
        }
        return "";
    }

    @Override
    public @Nullable Object getData() {
        return adJson;
    }

    @Override
    public String getAdId() {
        return html;
    }


    @Override
    public @Nullable String getAdTag() {
        return xml;
    }

    @Override
    public void release() {
        rootJson = null;
        adJson = null;
        adId = null;
        html = null;
        xml = null;
        parsedJson = null;
        appLovinAd = null;
    }

    public JSONObject getAdJson() {
        // Returns parsedJson, which is set even when the ad-unit check rejected it, unlike adJson
        // from getData.
        return parsedJson;
    }

    public Object getAppLovinAd() {
        return appLovinAd;
    }

    public boolean isVideo() {
        return this.isVideo;
    }

    public boolean hasMarkup() {
        // True when the last ads entry carried a non-empty XML tag.
        return !TextUtils.isEmpty(getAdTag());
    }

    public final void resolveHtml(String currentHtml, Object origin) {
        // Replaces html with a value extracted from origin using the details config. This runs
        // only for non-empty markup, and a null result leaves html as the raw string from the
        // JSON.
        if (!TextUtils.isEmpty(currentHtml) && configuration != null && configuration.getDetailsConfig() != null) {
            RefStringConfigAdNetworksDetails details = configuration.getDetailsConfig();
            AdDataResult<String> result = AdDataExtractor2.extract(resolver.getTagRefId(), origin, details.getKey(), details.getMd());
            if (result != null) html = result.getValue();
        }
    }
}
