/*
 * Assembles URL strings from a prefix, host, path, the CONNECTOR constant, scheme and a mutable
 * suffix. getJsonPrefix supplies the prefix and adds a configured value after SEPARATOR. buildUrl
 * can be overridden, while buildQuery is final and also places a caller-supplied params string
 * into the result.
 */
package com.ironsource.adqualitysdk.sdk.tracking;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONObject;

public abstract class UrlBuilder {

    public static final String CONNECTOR;
    public static final String SEPARATOR = StringFog.decrypt("", "");

    public final String scheme;
    public final String host;
    public final String path;
    public String suffix;
    /**
     * This is set to true by the constructor. When cleared, getJsonPrefix ignores the configured
     * value.
     */
    public boolean useJsonPrefix;
    public boolean enabled;

    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        CONNECTOR = StringFog.decrypt("", "");
    }

    public UrlBuilder(String host, String path, String scheme, String suffix) {
        this.host = host;
        this.path = path;
        this.scheme = scheme;
        this.suffix = suffix;
        this.useJsonPrefix = true;
        this.enabled = true;
    }

    public final String getJsonPrefix() {
        // Without the flag or a configured value, this base string is returned unchanged.
        String result = StringFog.decrypt("", "");
        if (useJsonPrefix) {
            // Only the config reference is read under the holder's lock. optString returns an
            // empty string for a missing key, which leaves the base prefix unchanged.
            ConfigHolderImpl config = (ConfigHolderImpl) ConfigHolder.get();
            JSONObject configJson;
            synchronized (config) {
                configJson = config.config;
            }
            String jsonPrefix = configJson.optString(config.jsonPrefixKey);
            if (!TextUtils.isEmpty(jsonPrefix)) {
                return BuilderText.build("", "",
                        androidx.compose.foundation.gestures.a_2.w(result).append(SEPARATOR).append(jsonPrefix));
            }
        }
        return result;
    }

    /**
     * The pieces are appended in a fixed order: prefix, host, path, CONNECTOR, scheme, then
     * suffix. StringBuilder appends a null suffix as the text "null".
     */
    public String buildUrl() {
        StringBuilder builder = androidx.compose.foundation.gestures.a_2.w(getJsonPrefix());
        com.mbridge.msdk.advanced.manager.e.v(host, "", builder, "");
        com.mbridge.msdk.advanced.manager.e.v(path, "", builder, "");
        com.mbridge.msdk.advanced.manager.e.v(CONNECTOR, "", builder, "");
        com.mbridge.msdk.advanced.manager.e.v(scheme, "", builder, "");
        return builder.append(suffix).toString();
    }

    /**
     * Unlike buildUrl, CONNECTOR is passed in twice, once around params and once after path. The
     * scheme and suffix still come last.
     */
    public final String buildQuery(String params) {
        StringBuilder builder = androidx.compose.foundation.gestures.a_2.w(getJsonPrefix());
        com.mbridge.msdk.advanced.manager.e.v(host, "", builder, "");
        String connector = CONNECTOR;
        StringBuilder query = BuilderAppend.append("", "",
                BuilderAppend.append("", "", builder.append(connector), params)
                        .append(StringFog.decrypt("", "")).append(path), connector);
        query.append(StringFog.decrypt("", ""));
        com.mbridge.msdk.advanced.manager.e.v(scheme, "", query, "");
        return query.append(suffix).toString();
    }
}
