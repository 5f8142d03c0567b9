package auth.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

/**
 * Options marker for a Google Play services API that carries no settings: all instances compare
 * equal and share one class-based hash code.
 */
public final class NoApiOptions implements Api.ApiOptions.Optional {
    @Override
    public final boolean equals(Object obj) {
        return obj instanceof NoApiOptions;
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(NoApiOptions.class);
    }
}
