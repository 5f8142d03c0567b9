// Stand-in for Q5.c_2, an obfuscated Play services internal (Nearby): the remote call of the older key-file write; no device service runs behind it.
package Q5;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.nearby.exposurenotification.ExposureConfiguration;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.List;

public final class c_2 implements RemoteCall<Api.AnyClient, TaskCompletionSource<Object>> {
    public final Object a;
    public final List<?> b;
    public final ExposureConfiguration c;
    public final String d;
    public final int e;

    public c_2(Object client, List<?> keyFiles, ExposureConfiguration configuration, String token, int kind) {
        this.a = client;
        this.b = keyFiles;
        this.c = configuration;
        this.d = token;
        this.e = kind;
    }

    @Override
    public void accept(Api.AnyClient client, TaskCompletionSource<Object> source) {
        source.trySetResult(null);
    }
}
