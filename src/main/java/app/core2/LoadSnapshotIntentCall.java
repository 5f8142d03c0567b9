/*
 * Serves two roles, depending on the constructor used. Built with a String, it is a remote read
 * call: buildTask queues a copy under method key 6719, and accept writes the string, both flags
 * and the mode into a parcel, sends transaction 12001 and completes the task with the returned
 * Intent. Built with a GamesEventSink, the send overloads forward mode, both flags, a message and
 * up to three extra objects to the sink, filling unused slots with null.
 */
package app.core2;

import android.content.Intent;
import android.os.Parcel;
import android.os.RemoteException;

import app.binder.BaseBinderProxy;
import app.dispatch.GamesEventSink;
import app.gamesclient.GamesClientImpl;
import app.gamesclient.GamesServiceProxy;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Objects;

public final class LoadSnapshotIntentCall implements RemoteCall, TaskRequest {

    // Either the String request argument or a GamesEventSink, depending on the constructor used
    public final Object target;
    public final int mode;
    public final boolean flagOne;
    public final boolean flagTwo;

    public LoadSnapshotIntentCall(String str, boolean z, boolean z2, int i) {
        this.target = str;
        this.flagOne = z;
        this.flagTwo = z2;
        this.mode = i;
    }

    @Override
    public Task buildTask(GoogleApi googleApi) {
        // The String cast throws ClassCastException on an instance built around a GamesEventSink,
        // so buildTask and accept work only with the String constructor.
        return googleApi.doRead(TaskApiCall.builder().run(new LoadSnapshotIntentCall((String) this.target, this.flagOne, this.flagTwo, this.mode)).setMethodKey(6719).build());
    }

    @Override
    public void accept(Object obj, Object obj2) throws RemoteException {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
        BaseBinderProxy gamesServiceProxy = (GamesServiceProxy) ((GamesClientImpl) obj).getService();
        Parcel parcelObtainParcel = gamesServiceProxy.obtainParcel();
        parcelObtainParcel.writeString((String) this.target);
        int i = ParcelUtils.marker;
        // Booleans are sent as 1 or 0 ints; with flagOne true, flagTwo false and mode 2, the ints
        // after the string are 1, 0, 2.
        parcelObtainParcel.writeInt(this.flagOne ? 1 : 0);
        parcelObtainParcel.writeInt(this.flagTwo ? 1 : 0);
        parcelObtainParcel.writeInt(this.mode);
        Parcel parcelTransactWithResult = gamesServiceProxy.transactWithResult(12001, parcelObtainParcel);
        Intent intent = (Intent) ParcelUtils.readParcelable(parcelTransactWithResult, Intent.CREATOR);
        parcelTransactWithResult.recycle();
        taskCompletionSource.setResult(intent);
    }

    /**
     * Each send overload needs an instance built with the GamesEventSink constructor; on a String
     * target the cast fails.
     */
    public void send(String str) {
        boolean z = this.flagTwo;
        ((GamesEventSink) this.target).emit(this.mode, this.flagOne, z, str, null, null, null);
    }

    public void send(Object obj, String str) {
        boolean z = this.flagOne;
        boolean z2 = this.flagTwo;
        ((GamesEventSink) this.target).emit(this.mode, z, z2, str, obj, null, null);
    }

    public void send(Object obj, Object obj2, String str) {
        int i = this.mode;
        boolean z = this.flagOne;
        ((GamesEventSink) this.target).emit(i, z, this.flagTwo, str, obj, obj2, null);
    }

    public void send(String str, Object obj, Object obj2, Object obj3) {
        ((GamesEventSink) this.target).emit(this.mode, this.flagOne, this.flagTwo, str, obj, obj2, obj3);
    }

    public LoadSnapshotIntentCall(GamesEventSink gamesEventSink, int i, boolean z, boolean z2) {
        // Rejecting a null sink here means a later send cannot fail on a null target.
        Objects.requireNonNull(gamesEventSink);
        this.target = gamesEventSink;
        this.mode = i;
        this.flagOne = z;
        this.flagTwo = z2;
    }
}
