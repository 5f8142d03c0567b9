/*
 * Supplies the concrete client for the descriptor in GamesConnectApi: each build call creates a
 * GamesClient from the given context, looper, settings and callbacks.
 */
package app.core2;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

public final class GamesConnectClientBuilder extends Api.AbstractClientBuilder
{
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener onConnectionFailedListener)
    {
        // The options are cast to ClientOptions, so an options object of any other type throws
        // ClassCastException here.
        return new GamesClient(context, looper, clientSettings, (ClientOptions) obj, connectionCallbacks, onConnectionFailedListener);
    }
}
