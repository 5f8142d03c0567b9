/*
 * Sends an impression payload by POST to a URL built from the block-list config, and reports the
 * outcome to the listener. The payload is taken from the owner options at construction. getLoader
 * builds a new request on each call. A failure is also reported to analytics with the session
 * duration, response code and message.
 */
package p.haeg.adnetwork;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public class ImpressionRequest extends AdContainer<ImpressionResponse> {

    public final JSONObject payload;

    public ImpressionRequest(@NonNull AbTestRequestOptions owner, @Nullable Class<ImpressionResponse> clazz, @Nullable ResultListener<ImpressionResponse> listener) {
        super(owner, clazz, listener);
        payload = owner.getPayload();
    }

    @Override
    public boolean isReady() {
        // This always returns false, so this container never reports itself as ready.
        return false;
    }

    @Override
    @NonNull
    public HttpRequest<ImpressionResponse> getLoader() {
        return new HttpRequest<>(
                HttpMethod.POST,
                "https:" + SdkConfigRegistry.INSTANCE.getBlockListHolder().getString("apiUrl", "//gw.api-host.example/api/")
                        + SdkConfigRegistry.INSTANCE.getBlockListHolder().getString("initEndpoint", "init")
                , payload
                , new ResponseCallback<ImpressionResponse>() {
            @Override
            public void onSuccess(@NonNull String url, @NonNull String payload, @Nullable ImpressionResponse response) {
                if (listener != null) {
                    listener.onResult(ResultStatus.SUCCESS, url, response);
                }
            }

            @Override
            public void onFailure(String url, int responseCode, @Nullable String responseMessage) {
                // The failure report carries new request options copied from the owner and its
                // config.
                Analytics.report(AnalyticsEvent.REQUEST_FAILED, "Impression Failed, " +
                        " Session duration in seconds: " + AppInfoProvider.INSTANCE.getSessionDuration() +
                        " Code: " + responseCode +
                        " Message: " + responseMessage, new AbTestRequestOptions(owner, owner.getConfig()));
                if (listener != null) {
                    // On failure the listener gets FAILURE with a null URL and a null response.
                    listener.onResult(ResultStatus.FAILURE, null, null);
                }
            }
        }
        );
    }

    @Nullable
    @Override
    public Class<ImpressionResponse> getAdClass() {
        return ImpressionResponse.class;
    }
}
