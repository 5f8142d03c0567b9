/*
 * Asks the games service for an Intent built from three string arguments and delivers it through a
 * Task. buildTask wraps a copy of this call in a read TaskApiCall with method key 6712. When the
 * framework later runs that call, accept writes the three strings in order into a parcel, sends
 * transaction 25016 and completes the task with the returned Intent.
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
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class IntentRequestCall implements RemoteCall, TaskRequest {
    public String first;
    public String second;
    public String third;

    public IntentRequestCall() {
    }

    public IntentRequestCall(String str, String str2, String str3) {
        this.first = str;
        this.second = str2;
        this.third = str3;
    }

    @Override
    public Task buildTask(GoogleApi googleApi) {
        // The queued copy takes the field values as they are now, so later assignments to this
        // object's public fields don't change the pending request.
        return googleApi.doRead(TaskApiCall.builder().run(new IntentRequestCall(this.first, this.second, this.third)).setMethodKey(6712).build());
    }

    @Override
    public void accept(Object obj, Object obj2) throws RemoteException {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
        BaseBinderProxy gamesServiceProxy = (GamesServiceProxy) ((GamesClientImpl) obj).getService();
        Parcel parcelObtainParcel = gamesServiceProxy.obtainParcel();
        parcelObtainParcel.writeString(this.first);
        parcelObtainParcel.writeString(this.second);
        parcelObtainParcel.writeString(this.third);
        Parcel parcelTransactWithResult = gamesServiceProxy.transactWithResult(25016, parcelObtainParcel);
        Intent intent = (Intent) ParcelUtils.readParcelable(parcelTransactWithResult, Intent.CREATOR);
        // The Intent is read out before the reply parcel is recycled, since recycling releases the
        // parcel's data.
        parcelTransactWithResult.recycle();
        taskCompletionSource.setResult(intent);
    }
}
