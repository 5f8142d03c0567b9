/*
 * Completes a TaskCompletionSource from a binder callback carrying a Status and a typed list of
 * ExposureWindow. Only code 1 is handled; the Status is read first, then the list, and TaskUtil
 * either sets the list as result or fails the task with an ApiException.
 */
package exposure.parcel;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.nearby.exposurenotification.ExposureWindow;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;

public final class ExposureWindowListStub extends StubBase implements ExposureWindowListCallback {
    public final TaskCompletionSource resultSource;

    public ExposureWindowListStub(TaskCompletionSource resultSource) {
        super("com.google.android.gms.nearby.exposurenotification.internal.IExposureWindowListCallback");
        this.resultSource = resultSource;
    }

    @Override
    public final boolean dispatchTransaction(int transactionCode, Parcel data, Parcel reply, int flags) {
        if (transactionCode != 1) {
            return false;
        }
        Status status = (Status) ParcelHelper.readParcelable(data, Status.CREATOR);
        // A null list written by the sender comes back as null here and becomes the task result as
        // is.
        ArrayList windows = data.createTypedArrayList(ExposureWindow.CREATOR);
        ParcelHelper.enforceNoDataAvail(data);
        TaskUtil.trySetResultOrApiException(status, windows, this.resultSource);
        return true;
    }
}
