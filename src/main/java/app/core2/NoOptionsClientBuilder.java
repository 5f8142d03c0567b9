/*
 * Builds the client for an API that takes no options: it casts the options object, then creates a
 * GamesClient with the given looper, settings and callbacks and the fixed value 1 as its third
 * argument. RecallApiClient's API descriptor uses this builder.
 */
package app.core2;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

public final class NoOptionsClientBuilder extends Api.AbstractClientBuilder {
    public NoOptionsClientBuilder() {
    }

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener onConnectionFailedListener) {
        Api.ApiOptions.NoOptions noOptions = (Api.ApiOptions.NoOptions) obj;
        return new GamesClient(context, looper, 1, clientSettings, connectionCallbacks, onConnectionFailedListener);
    }
}
