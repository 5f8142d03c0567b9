package media.exoplayer;

import android.system.ErrnoException;
import android.system.OsConstants;

import androidx.annotation.DoNotInline;
import androidx.annotation.Nullable;

public abstract class PermissionErrors {
    /**
     * Returns whether a given throwable may correspond to an access denied error.
     *
     * @param throwable A throwable.
     * @return Whether the {@code throwable} may correspond to an access denied error.
     */
    public static boolean isAccessDenied(Throwable throwable) {
        // Any other throwable, including null, returns false.
        return PermissionErrors.isEaccesError(throwable);
    }

    /**
     * Kept as a separate method so the reference to ErrnoException, which needs API 21, is not
     * inlined into callers.
     */
    @DoNotInline
    private static boolean isEaccesError(@Nullable Throwable throwable) {
        // Only an ErrnoException with errno EACCES counts. EPERM, or an EACCES wrapped as a cause,
        // returns false.
        return throwable instanceof ErrnoException
                && ((ErrnoException) throwable).errno == OsConstants.EACCES;
    }
}
