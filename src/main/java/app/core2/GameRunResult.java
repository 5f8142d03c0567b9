/*
 * Immutable pair of a Status and a game run token, with equality, hashing and the string form all
 * based on both fields. Token builds one with RESULT_SUCCESS when the call succeeds and with a
 * null token when it fails with an ApiException.
 */
package app.core2;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Objects;

public final class GameRunResult
{
    public final String gameRunToken;
    public final Status status;

    public GameRunResult(Status status, String gameRunToken)
    {
        this.status = status;
        this.gameRunToken = gameRunToken;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if(this == obj)
        {
            return true;
        }
        if(!(obj instanceof GameRunResult))
        {
            return false;
        }
        GameRunResult other = (GameRunResult) obj;
        // Both comparisons handle null, so two results with equal statuses and null tokens are
        // equal.
        if(!Objects.equal(status, other.status) || !Objects.equal(gameRunToken, other.gameRunToken))
        {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode()
    {
        Object[] objArr = {status, gameRunToken};
        return Objects.hashCode(objArr);
    }

    @Override
    public final String toString()
    {
        return Objects.toStringHelper(this).add("status", status).add("gameRunToken", gameRunToken).toString();
    }
}
