/*
 * Completes a TaskCompletionSource with an ExposureSummary from a binder callback. Code 1 carries
 * a Status followed by the summary, read in that order; other codes return false. TaskUtil sets
 * the summary on a successful Status, otherwise fails the task with an ApiException, and leaves an
 * already completed task untouched.
 */
package exposure.parcel;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.nearby.exposurenotification.ExposureSummary;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ExposureSummaryStub extends StubBase implements ExposureSummaryCallback {
    public final TaskCompletionSource resultSource;

    public ExposureSummaryStub(TaskCompletionSource taskCompletionSource) {
        super("com.google.android.gms.nearby.exposurenotification.internal.IExposureSummaryCallback");
        this.resultSource = taskCompletionSource;
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        Status status = (Status) ParcelHelper.readParcelable(data, Status.CREATOR);
        ExposureSummary exposureSummary = (ExposureSummary) ParcelHelper.readParcelable(data, ExposureSummary.CREATOR);
        ParcelHelper.enforceNoDataAvail(data);
        TaskUtil.trySetResultOrApiException(status, (Object) exposureSummary, this.resultSource);
        return true;
    }
}
