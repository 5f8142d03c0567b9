/*
 * Commits a snapshot's contents to the games service as a write call. buildTask queues a copy
 * under method key 6723. accept refuses a snapshot whose contents are already closed, takes the
 * Contents via zza and calls zzb. It then writes the Contents as a parcelable into transaction
 * 12019 and completes the task with null as soon as the send returns.
 */
package app.core2;

import android.os.DeadObjectException;
import android.os.Parcel;

import app.binder.BaseBinderProxy;
import app.gamesclient.GamesClientImpl;
import app.gamesclient.GamesServiceProxy;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.drive.Contents;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class SnapshotCommitCall implements RemoteCall, TaskRequest {
    public final Snapshot snapshot;

    public SnapshotCommitCall(Snapshot snapshot) {
        this.snapshot = snapshot;
    }

    @Override
    public Task buildTask(GoogleApi googleApi) {
        return googleApi.doWrite(TaskApiCall.builder().run(new SnapshotCommitCall(this.snapshot)).setMethodKey(6723).build());
    }

    @Override
    public void accept(Object obj, Object obj2) throws DeadObjectException {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
        BaseGmsClient gamesClientImpl = (GamesClientImpl) obj;
        SnapshotContents snapshotContents = this.snapshot.getSnapshotContents();
        // Throws IllegalStateException with "Snapshot already closed" before anything is sent, so
        // contents can be committed only while they are open.
        Preconditions.checkState(!snapshotContents.isClosed(), "Snapshot already closed");
        Contents contentsZza = snapshotContents.zza();
        snapshotContents.zzb();
        BaseBinderProxy gamesServiceProxy = (GamesServiceProxy) gamesClientImpl.getService();
        Parcel parcelObtainParcel = gamesServiceProxy.obtainParcel();
        ParcelUtils.writeParcelable(parcelObtainParcel, contentsZza);
        gamesServiceProxy.transact(12019, parcelObtainParcel);
        // The null result only tells the caller the transaction was sent; no reply parcel is read.
        taskCompletionSource.setResult(null);
    }
}
