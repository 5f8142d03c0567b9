/*
 * Defines the GoogleApi subclass for the "Games.API" entry point and the static Api descriptor it
 * can be built with. The descriptor pairs a GamesOptionsClientBuilder, which the framework uses to
 * build the connection client, with a fresh ClientKey created once in the static initializer.
 */
package app.core2;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.games.zzi;

public final class GamesApiClient extends GoogleApi {
    public static final Api API;

    /**
     * Takes the Api, options and settings as arguments rather than fixing API; getApiOptions later
     * returns the options passed here.
     */
    public GamesApiClient(Context context, Api api, Api.ApiOptions apiOptions, GoogleApi.Settings settings) {
        super(context, api, apiOptions, settings);
    }

    @Override
    public final ClientSettings.Builder createClientSettingsBuilder() {
        ClientSettings.Builder clientSettingsBuilderCreateClientSettingsBuilder = super.createClientSettingsBuilder();
        if (getApiOptions() != null) {
            String zzk = ((zzi) getApiOptions()).zzk;
        }
        return clientSettingsBuilderCreateClientSettingsBuilder;
    }

    static {
        GamesOptionsClientBuilder gamesOptionsClientBuilder = new GamesOptionsClientBuilder();
        Api.ClientKey clientKey = new Api.ClientKey();
        API = new Api("Games.API", gamesOptionsClientBuilder, clientKey);
    }
}
