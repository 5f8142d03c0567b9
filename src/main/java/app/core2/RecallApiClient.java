/*
 * Client for the "Recall.API" entry point, bound to an Activity with no options and default
 * settings. requestRecallAccess builds a TaskApiCall with method key 6742 and feature list
 * zzd.zze, with auto-resolution of missing features turned off, run by a RecallCallback. It first
 * gets a Task from RecallHelper through a GamesTaskRunner. Only when that Task succeeds does it
 * continue with a co step that receives this client and the built call.
 */
package app.core2;

import android.app.Activity;
import android.content.Context;

import app.calls.RecallCallback;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.games.RecallClient;
import com.google.android.gms.games.zzd;
import com.google.android.gms.internal.ads.co;
import com.google.android.gms.tasks.Task;

import java.util.Objects;

public final class RecallApiClient extends GoogleApi implements RecallClient {
    public static final Api API;
    public final RecallHelper helper;

    public RecallApiClient(Activity activity, RecallHelper recallHelper) {
        super((Context) activity, API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
        this.helper = recallHelper;
    }

    @Override
    public final Task requestRecallAccess() {
        TaskApiCall taskApiCallBuild = TaskApiCall.builder().setMethodKey(6742).setAutoResolveMissingFeatures(false).setFeatures(zzd.zze).run(new RecallCallback(this, 14)).build();
        RecallHelper recallHelper = this.helper;
        Objects.requireNonNull(recallHelper);
        return RecallHelper.toTask(new GamesTaskRunner(recallHelper, 1)).onSuccessTask(new co(6, this, taskApiCallBuild));
    }

    static {
        Api.ClientKey clientKey = new Api.ClientKey();
        NoOptionsClientBuilder noOptionsClientBuilder = new NoOptionsClientBuilder();
        API = new Api("Recall.API", noOptionsClientBuilder, clientKey);
    }
}
