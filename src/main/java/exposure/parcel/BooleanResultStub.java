/*
 * Receives a binder callback carrying a Status and a boolean, and uses them to complete a
 * TaskCompletionSource. Only transaction code 1 is handled and any other code returns false. The
 * Status is read before the int flag, matching the order the sender writes them.
 */
package exposure.parcel;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class BooleanResultStub extends StubBase implements BooleanCallback {
    public final TaskCompletionSource resultSource;

    public BooleanResultStub(TaskCompletionSource resultSource) {
        super("com.google.android.gms.nearby.exposurenotification.internal.IBooleanCallback");
        this.resultSource = resultSource;
    }

    @Override
    public final boolean dispatchTransaction(int transactionCode, Parcel data, Parcel reply, int flags) {
        if (transactionCode != 1) {
            return false;
        }
        Status status = (Status) ParcelHelper.readParcelable(data, Status.CREATOR);
        // Any nonzero int counts as true, so a sent 1 or -1 both become Boolean.TRUE.
        boolean booleanValue = data.readInt() != 0;
        ParcelHelper.enforceNoDataAvail(data);
        // On a successful Status the boolean becomes the task result, otherwise the task fails
        // with an ApiException; an already completed task is left alone.
        TaskUtil.trySetResultOrApiException(status, Boolean.valueOf(booleanValue), this.resultSource);
        return true;
    }
}
