/*
 * Exposes the games connect API as a GoogleApi client and issues one authentication remote call
 * through it. A static Api descriptor pairs GamesConnectClientBuilder with a fresh ClientKey.
 * runAuthCall wraps an IndexedRemoteCall in a TaskApiCall and sends it by one of two write paths,
 * depending on its flag.
 */
package app.core2;

import android.content.Context;

import app.calls.IndexedRemoteCall;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.internal.games_v2.zzq;
import com.google.android.gms.tasks.Task;

public final class GamesConnectApi extends GoogleApi
{
    /**
     * Built once at class load, pairing GamesConnectClientBuilder with its own ClientKey. The retry in
     * TaskHandler builds its GamesConnectApi on this instance.
     */
    public static final Api API;

    static {
        Api.ClientKey clientKey = new Api.ClientKey();
        GamesConnectClientBuilder gamesClientBuilder = new GamesConnectClientBuilder();
        API = new Api("GamesConnect.API", gamesClientBuilder, clientKey);
    }

    public GamesConnectApi(Context context, Api api, Api.ApiOptions apiOptions, Settings settings)
    {
        super(context, api, apiOptions, settings);
    }

    public final Task runAuthCall(final zzq zzq, boolean z)
    {
        TaskApiCall taskApiCall = TaskApiCall.builder()
            .run(new IndexedRemoteCall(7, this, zzq))
            .setMethodKey(6737)
            .setAutoResolveMissingFeatures(z)
            .build();
        // The same flag also turns on auto-resolution of missing features, so only flagged calls
        // use doWrite; the rest go through doBestEffortWrite.
        if (z)
        {
            return doWrite(taskApiCall);
        }
        return doBestEffortWrite(taskApiCall);
    }
}
