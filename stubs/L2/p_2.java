// Stand-in for L2.p_2, an obfuscated Play services internal (Nearby): the exposure-notification client; no device service runs behind it, so a key-file call completes with nothing done.
package L2;

import android.content.Context;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.nearby.exposurenotification.DiagnosisKeyFileProvider;
import com.google.android.gms.nearby.exposurenotification.ExposureConfiguration;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class p_2 extends GoogleApi<Api.ApiOptions.NoOptions> {
    public p_2(Context context, Api<Api.ApiOptions.NoOptions> api) {
        super(context, api, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    public Task<Void> a(DiagnosisKeyFileProvider provider, ExposureConfiguration configuration, String token) {
        return Tasks.forResult(null);
    }
}
