/*
 * Completes a TaskCompletionSource from a binder callback carrying a Status and a typed list of
 * TemporaryExposureKey. Only code 1 is handled; the Status is read before the keys, and TaskUtil
 * sets the list on success or fails the task with an ApiException.
 */
package exposure.parcel;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.nearby.exposurenotification.TemporaryExposureKey;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;

public final class TemporaryExposureKeyListStub extends StubBase implements TemporaryExposureKeyListCallback {
    public final TaskCompletionSource resultSource;

    public TemporaryExposureKeyListStub(TaskCompletionSource resultSource) {
        super("com.google.android.gms.nearby.exposurenotification.internal.ITemporaryExposureKeyListCallback");
        this.resultSource = resultSource;
    }

    @Override
    public final boolean dispatchTransaction(int transactionCode, Parcel data, Parcel reply, int flags) {
        if (transactionCode != 1) {
            return false;
        }
        Status status = (Status) ParcelHelper.readParcelable(data, Status.CREATOR);
        // A null list written by the sender comes back as null and is passed to the task
        // unchanged.
        ArrayList keys = data.createTypedArrayList(TemporaryExposureKey.CREATOR);
        ParcelHelper.enforceNoDataAvail(data);
        TaskUtil.trySetResultOrApiException(status, keys, this.resultSource);
        return true;
    }
}
