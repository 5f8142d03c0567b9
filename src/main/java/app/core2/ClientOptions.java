/*
 * Carries a client identifier as optional options for the games connect API, with value equality
 * so that two instances holding the same identifier compare equal.
 */
package app.core2;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

public final class ClientOptions implements Api.ApiOptions.Optional
{
    public final String clientId;

    public ClientOptions(String clientId)
    {
        this.clientId = clientId;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if(obj != null)
        {
            if(obj != this)
            {
                if(!(obj instanceof ClientOptions))
                {
                    return false;
                }
                // Objects.equal compares without failing on null, so two options built with a null
                // identifier are equal to each other.
                return Objects.equal(clientId, ((ClientOptions) obj).clientId);
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode()
    {
        return Objects.hashCode(9, clientId);
    }
}
