/*
 * Works out whether Google Play services can be used and keeps the answer in a static field that
 * every instance shares. resolveAvailability queries only while that field holds 1, then stores 4,
 * 2 or 3 and returns the stored value on later calls; the constructor just passes its arguments to
 * GoogleApi.
 */
package app.availability;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.dynamite.DynamiteModule;

public final class PlayServicesChecker extends GoogleApi {
    public static int availabilityState = 1;

    public final synchronized int resolveAvailability() {
        if (availabilityState == 1) {
            Context context = this.getApplicationContext();
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            int code = googleApiAvailability.isGooglePlayServicesAvailable(context, 12451000);
            if (code == 0) {
                // A result of 0 is ConnectionResult.SUCCESS, so the state becomes 4 and later
                // calls skip the query.
                availabilityState = 4;
            } else if (googleApiAvailability.getErrorResolutionIntent(context, code, null) != null || DynamiteModule.getLocalVersion(context, "com.google.android.gms.auth.api.fallback") == 0) {
                availabilityState = 2;
            } else {
                availabilityState = 3;
            }
        }
        return availabilityState;
    }

    public PlayServicesChecker(Context context, Api api, Api.ApiOptions apiOptions, GoogleApi.Settings settings) {
        super(context, api, apiOptions, settings);
    }
}
