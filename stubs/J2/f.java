// Stand-in for J2.f, an obfuscated Play Games internal: a call run on a games API client.
package J2;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.tasks.Task;

public interface f {
    Task<?> a(GoogleApi<?> api);
}
