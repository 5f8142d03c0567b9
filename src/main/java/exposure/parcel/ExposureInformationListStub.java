/*
 * Completes a TaskCompletionSource from a binder callback carrying a Status and a typed list of
 * ExposureInformation. Only code 1 is handled; the Status is read before the list, and TaskUtil
 * sets the list as the result on success or fails the task with an ApiException built from the
 * Status.
 */
package exposure.parcel;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.nearby.exposurenotification.ExposureInformation;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;

public final class ExposureInformationListStub extends StubBase implements ExposureInformationListCallback {
    public final TaskCompletionSource resultSource;

    public ExposureInformationListStub(TaskCompletionSource resultSource) {
        super("com.google.android.gms.nearby.exposurenotification.internal.IExposureInformationListCallback");
        this.resultSource = resultSource;
    }

    @Override
    public final boolean dispatchTransaction(int transactionCode, Parcel data, Parcel reply, int flags) {
        if (transactionCode != 1) {
            return false;
        }
        Status status = (Status) ParcelHelper.readParcelable(data, Status.CREATOR);
        // createTypedArrayList returns null when the sender wrote a null list, so the task result
        // can be null.
        ArrayList informationList = data.createTypedArrayList(ExposureInformation.CREATOR);
        ParcelHelper.enforceNoDataAvail(data);
        TaskUtil.trySetResultOrApiException(status, informationList, this.resultSource);
        return true;
    }
}
