/*
 * Adapts Task callbacks onto a TaskCompletionSource, with the mode chosen at construction deciding
 * how each listener method translates the outcome. onComplete either forwards the result, turns a
 * Boolean into one of two AuthenticationResult values, or wraps a game run token in a
 * GameRunResult. onSuccess and onFailure build TokenResult values for a token flow. A mode a
 * switch does not list falls to that switch's default.
 */
package app.core2;

import android.util.Log;

import app.recaptcha.TokenResult;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.internal.games_v2.zzs;
import com.google.android.gms.internal.measurement.Q7;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.internal.zza;

import java.util.Objects;

public final class Token implements OnCompleteListener, OnFailureListener, OnSuccessListener
{
    // Selects which of the shared listener behaviours this instance performs.
    public final int mode;
    public final TaskCompletionSource completionSource;

    /**
     * onComplete lists modes 0, 1 and 4, onFailure lists 2, and onSuccess lists 3 and 6.
     */
    public Token(TaskCompletionSource taskCompletionSource, int i) {
        mode = i;
        this.completionSource= taskCompletionSource;
    }

    @Override
    public void onFailure(Exception exc) {
        int i = this.mode;
        TaskCompletionSource taskCompletionSource = this.completionSource;
        switch (i) {
            case 2:
                // setException throws if the source is already complete, unlike the trySet calls
                // used in onComplete.
                taskCompletionSource.setException(exc);
                return;
            default:
                // Outside mode 2, only an error code ending in UNAUTHORIZED_DOMAIN fails the
                // source; every other failure completes it with an all-null TokenResult, so the
                // caller goes on without a token.
                Log.e("zza", "Failed to get reCAPTCHA token with error [" + exc.getMessage() + "]- calling backend without app verification");
                if ((exc instanceof FirebaseAuthException) && ((FirebaseAuthException) exc).getErrorCode().endsWith("UNAUTHORIZED_DOMAIN")) {
                    taskCompletionSource.setException(exc);
                    return;
                } else {
                    taskCompletionSource.setResult(new TokenResult(null, null, null));
                    return;
                }
        }
    }

    @Override
    public void onComplete(Task task) {
        TaskCompletionSource taskCompletionSource = this.completionSource;
        switch (this.mode) {
            case 0:
                // A successful true result maps to zza, while false or a failed task maps to zzb,
                // so in this mode a failure still completes with a value.
                if (task.isSuccessful() && (Boolean) task.getResult()) {
                    taskCompletionSource.trySetResult(AuthenticationResult.zza);
                } else {
                    taskCompletionSource.trySetResult(AuthenticationResult.zzb);
                }
                return;
            case 1:
                if (task.isSuccessful()) {
                    taskCompletionSource.trySetResult(task.getResult());
                } else {
                    Exception exception = task.getException();
                    Q7.z(exception);
                    taskCompletionSource.trySetException(exception);
                }
                return;
            case 4:
                if (task.isSuccessful()) {
                    String gameRunToken = ((zzs) task.getResult()).b;
                    taskCompletionSource.trySetResult(new GameRunResult(Status.RESULT_SUCCESS, gameRunToken));
                } else {
                    Exception exception = task.getException();
                    // An ApiException becomes a GameRunResult carrying its status and a null
                    // token, so callers read the failure from status; any other exception fails
                    // the source.
                    if (!(exception instanceof ApiException)) {
                        Q7.z(exception);
                        taskCompletionSource.trySetException(exception);
                    } else {
                        Status status = ((ApiException) exception).getStatus();
                        // Throws IllegalArgumentException if an ApiException carries a success
                        // status.
                        Preconditions.checkArgument(!status.isSuccess());
                        taskCompletionSource.trySetResult(new GameRunResult(status, null));
                    }
                }
                return;
            default:
                if (task.isSuccessful()) {
                    taskCompletionSource.trySetResult(task.getResult());
                } else {
                    Exception exception = task.getException();
                    // A failed task that reports no exception still fails the source, with an
                    // IllegalStateException put in its place.
                    if (exception != null) {
                        taskCompletionSource.trySetException(exception);
                    } else {
                        taskCompletionSource.trySetException(new IllegalStateException("Failed task has null exception"));
                    }
                }
                return;
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // Mode 3 passes the value through unchanged; mode 6 puts the string in the third
        // TokenResult slot, and any other mode puts it in the first.
        switch (this.mode) {
            case 3:
                this.completionSource.setResult(obj);
                return;
            case 6:
                this.completionSource.setResult(new TokenResult(null, null, (String) obj));
                return;
            default:
                this.completionSource.setResult(new TokenResult((String) obj, null, null));
                return;
        }
    }

    /**
     * Every branch stores the source and throws NullPointerException on a null firebaseHelper,
     * which is not kept.
     */
    public Token(zza firebaseHelper, TaskCompletionSource taskCompletionSource, int i) {
        mode = i;
        switch (i) {
            case 7:
                this.completionSource = taskCompletionSource;
                Objects.requireNonNull(firebaseHelper);
                return;
            case 8:
                this.completionSource = taskCompletionSource;
                Objects.requireNonNull(firebaseHelper);
                return;
            default:
                this.completionSource = taskCompletionSource;
                Objects.requireNonNull(firebaseHelper);
                return;
        }
    }
}
