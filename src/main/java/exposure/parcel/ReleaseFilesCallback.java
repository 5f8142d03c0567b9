/*
 * Status callback holding a list of ParcelFileDescriptors: when the result arrives it closes every
 * descriptor, then completes the task with a null result or with an ApiException built from the
 * Status.
 */
package exposure.parcel;

import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class ReleaseFilesCallback extends IStatusCallback.Stub {
    public final ArrayList files;
    public final TaskCompletionSource resultSource;

    public ReleaseFilesCallback(ArrayList files, TaskCompletionSource resultSource) {
        this.files = files;
        this.resultSource = resultSource;
    }

    @Override // com.google.android.gms.common.api.internal.IStatusCallback
    public final void onResult(Status status) {
        Iterator it = this.files.iterator();
        // A close failure is logged and the loop continues, so one bad descriptor neither keeps
        // the rest open nor blocks completion.
        while (it.hasNext()) {
            ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) it.next();
            try {
                parcelFileDescriptor.close();
            } catch (IOException e) {
                Log.w("ExposureNotification", "Failed to close file", e);
            }
        }
        // Completion comes after closing, so anyone waiting on the task sees the files already
        // released.
        TaskUtil.trySetResultOrApiException(status, (Object) null, this.resultSource);
    }
}
