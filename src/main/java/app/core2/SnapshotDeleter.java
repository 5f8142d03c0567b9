/*
 * Deletes a saved-game snapshot through the Games service. buildTask wraps a new SnapshotDeleter
 * for the same metadata in a write TaskApiCall with method key 6724 and passes it to
 * GoogleApi.doWrite. The API later calls accept with the connected client and the task's
 * TaskCompletionSource. accept writes a TaskResultCallbacks bound to that source, plus the
 * snapshot id, into a parcel and sends transaction 12020. A SecurityException is handed to
 * GamesStatusUtils.zza together with the task source.
 */
package app.core2;

import android.os.DeadObjectException;
import android.os.Parcel;

import app.games.GamesClientImpl;
import app.games.GamesServiceProxy;
import app.games.TaskResultCallbacks;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.games.GamesStatusUtils;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class SnapshotDeleter implements TaskRequest, RemoteCall {
    public final SnapshotMetadata metadata;
    public SnapshotDeleter(SnapshotMetadata snapshotMetadata) {
        this.metadata = snapshotMetadata;
    }
    @Override
    public Task buildTask(GoogleApi googleApi) {
        // A fresh instance carrying the same metadata is what the call runs, so accept is invoked
        // on that copy, not on this object.
        return googleApi.doWrite(TaskApiCall.builder()
                                                .run(new SnapshotDeleter(metadata))
                                                .setMethodKey(6724)
                                                .build());
    }
    @Override
    public void accept(Object obj, Object obj2) throws DeadObjectException {
        // The API passes the client first and the completion source second; any other types make
        // these casts throw ClassCastException.
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
        GamesClientImpl gmsClient = (GamesClientImpl) obj;
        String snapshotId = metadata.getSnapshotId();
        // Calling getClass throws NullPointerException here if no client was supplied, before any
        // parcel is obtained.
        gmsClient.getClass();
        GamesServiceProxy gamesServiceProxy;
        try {
            gamesServiceProxy = (GamesServiceProxy) gmsClient.getService();
            TaskResultCallbacks callbacks = new TaskResultCallbacks(taskCompletionSource, 8);
            Parcel parcelU1 = gamesServiceProxy.obtainParcel();
            int i = ParcelUtils.MARKER;
            // Remote transaction 12020 carries the callback binder and the snapshot id
            parcelU1.writeStrongBinder(callbacks);
            parcelU1.writeString(snapshotId);
            gamesServiceProxy.sendTransaction(12020, parcelU1);
        } catch (SecurityException e) {
            GamesStatusUtils.zza(taskCompletionSource, e);
        }
    }
}
