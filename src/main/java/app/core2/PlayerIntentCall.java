/*
 * Requests an Intent for a given Player from the games service. buildTask queues a copy under read
 * method key 6713. accept copies the player into a PlayerEntity, writes it as a parcelable, sends
 * transaction 15503 and completes the task with the returned Intent.
 */
package app.core2;

import android.content.Intent;
import android.os.Parcel;
import android.os.RemoteException;

import app.binder.BaseBinderProxy;
import app.gamesclient.GamesClientImpl;
import app.gamesclient.GamesServiceProxy;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerEntity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class PlayerIntentCall implements RemoteCall, TaskRequest {
    public final Player player;

    public PlayerIntentCall(Player player) {
        this.player = player;
    }

    @Override
    public Task buildTask(GoogleApi googleApi) {
        return googleApi.doRead(TaskApiCall.builder().run(new PlayerIntentCall(this.player)).setMethodKey(6713).build());
    }

    @Override
    public void accept(Object obj, Object obj2) throws RemoteException {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
        BaseGmsClient gamesClientImpl = (GamesClientImpl) obj;
        // Copying into PlayerEntity gives a concrete parcelable even when the Player passed in is
        // another implementation.
        PlayerEntity playerEntity = new PlayerEntity(this.player);
        BaseBinderProxy gamesServiceProxy = (GamesServiceProxy) gamesClientImpl.getService();
        Parcel parcelObtainParcel = gamesServiceProxy.obtainParcel();
        ParcelUtils.writeParcelable(parcelObtainParcel, playerEntity);
        Parcel parcelTransactWithResult = gamesServiceProxy.transactWithResult(15503, parcelObtainParcel);
        Intent intent = (Intent) ParcelUtils.readParcelable(parcelTransactWithResult, Intent.CREATOR);
        parcelTransactWithResult.recycle();
        // The Intent's extras are unpacked with PlayerEntity's class loader, so a PlayerEntity
        // stored in them can be rebuilt when they are read.
        intent.setExtrasClassLoader(PlayerEntity.class.getClassLoader());
        taskCompletionSource.setResult(intent);
    }
}
