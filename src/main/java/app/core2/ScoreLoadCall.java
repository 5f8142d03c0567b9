/*
 * Carries a name, an int and a flag to the games service as one of two calls, chosen by mode. For
 * a read, buildTask in mode 0 queues a mode-1 copy under method key 6715, and accept in mode 1
 * passes the task and fields to GamesClientImpl.loadData, with false as the extra argument. For a
 * write, buildTask in any other mode queues a mode-2 copy under method key 6721. accept in any
 * mode but 1 sends transaction 15001 with a CallbackAdapter wrapping the task.
 */
package app.core2;

import android.os.DeadObjectException;
import android.os.Parcel;

import app.binder.BaseBinderProxy;
import app.gamesclient.CallbackAdapter;
import app.gamesclient.GamesClientImpl;
import app.gamesclient.GamesServiceProxy;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.games.GamesStatusUtils;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ScoreLoadCall implements TaskRequest, RemoteCall {
    public final String name;
    public final int value;
    public final boolean flag;
    // 0 builds the read call run with mode 1; other modes build or run the write call
    public final int mode;

    public ScoreLoadCall(String str, int i, boolean z, int i2) {
        this.mode = i2;
        this.name = str;
        this.value = i;
        this.flag = z;
    }

    @Override
    public Task buildTask(GoogleApi googleApi) {
        switch (mode) {
            case 0:
                return googleApi.doRead(TaskApiCall.builder().run(new ScoreLoadCall(this.name, this.value, this.flag, 1)).setMethodKey(6715).build());
            default:
                // This copy uses the other constructor, whose argument order is name, flag, value,
                // mode; both constructors fill the same fields.
                return googleApi.doWrite(TaskApiCall.builder().run(new ScoreLoadCall(this.name, this.flag, this.value, 2)).setMethodKey(6721).build());
        }
    }

    @Override
    public void accept(Object obj, Object obj2) throws DeadObjectException {
        switch (mode) {
            case 1:
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
                GamesClientImpl gamesClientImpl = (GamesClientImpl) obj;
                gamesClientImpl.loadData(taskCompletionSource, this.name, this.value, false, this.flag);
                break;
            default:
                TaskCompletionSource taskCompletionSource2 = (TaskCompletionSource) obj2;
                BaseGmsClient gamesClientImpl2 = (GamesClientImpl) obj;
                String str = this.name;
                boolean z = this.flag;
                int i = this.value;
                try {
                    BaseBinderProxy gamesServiceProxy = (GamesServiceProxy) gamesClientImpl2.getService();
                    CallbackAdapter callbackAdapter = new CallbackAdapter(taskCompletionSource2);
                    Parcel parcelObtainParcel = gamesServiceProxy.obtainParcel();
                    int marker = ParcelUtils.marker;
                    // Parcel order is callback binder, name, flag as 1 or 0, then value; name "a",
                    // flag true, value 5 gives binder, "a", 1, 5.
                    parcelObtainParcel.writeStrongBinder(callbackAdapter);
                    parcelObtainParcel.writeString(str);
                    parcelObtainParcel.writeInt(z ? 1 : 0);
                    parcelObtainParcel.writeInt(i);
                    gamesServiceProxy.transact(15001, parcelObtainParcel);
                    break;
                } catch (SecurityException e) {
                    GamesStatusUtils.zza(taskCompletionSource2, e);
                }
                break;
        }
    }

    public ScoreLoadCall(String str, boolean z, int i, int i2) {
        this.mode = i2;
        this.name = str;
        this.flag = z;
        this.value = i;
    }
}
