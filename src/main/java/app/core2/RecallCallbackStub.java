/*
 * Binder stub that answers incoming calls for one of three interfaces, chosen by the constructor
 * and recorded in kind. Kind 0 completes a recall-access task, kind 1 completes a connect task,
 * and kind 2 returns a zzaf object to the caller. handleTransaction returns true for a code it
 * handles and false for any other code.
 */
package app.core2;

import android.os.Parcel;

import app.binder.BinderStub;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.RecallAccess;
import com.google.android.gms.internal.games_v2.zzaf;
import com.google.android.gms.internal.games_v2.zzam;
import com.google.android.gms.internal.games_v2.zzs;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Objects;

public final class RecallCallbackStub extends BinderStub {
    /**
     * 0, 1 or 2, set by the constructor; handleTransaction uses it to decide how target is cast.
     */
    public final int kind;
    public final Object target;


    public RecallCallbackStub(RecallApiClient recallApiClient, TaskCompletionSource taskCompletionSource) {
        super("com.google.android.gms.games.internal.recall.IRecallCallbacks", 1);
        this.kind = 0;
        this.target = taskCompletionSource;
    }

    /**
     * connectHelper is only null-checked, not kept; target holds the task.
     */
    public RecallCallbackStub(ConnectionHelper connectHelper, TaskCompletionSource taskCompletionSource) {
        super("com.google.android.gms.games.internal.connect.IGamesConnectCallbacks", 1);
        this.kind = 1;
        Objects.requireNonNull(connectHelper);
        this.target = taskCompletionSource;
    }

    public RecallCallbackStub(zzaf zzafVar) {
        super("com.google.android.gms.games.internal.IGamesClient", 1);
        this.kind = 2;
        this.target = zzafVar;
    }

    @Override
    public final boolean handleTransaction(int transactionCode, Parcel parcel, Parcel parcel2) {
        switch (kind) {
            case 0:
                // Code 2 carries a success payload and code 3 a failure Status. Each is read and
                // the parcel is checked for leftover data before the task is completed.
                if (transactionCode != 2) {
                    if (transactionCode != 3) {
                        return false;
                    }
                    Status status = (Status) ParcelUtils.readParcelable(parcel, Status.CREATOR);
                    ParcelUtils.enforceNoDataAvail(parcel);
                    ApiException apiException = new ApiException(status);
                    ((TaskCompletionSource) this.target).setException(apiException);
                    return true;
                }
                zzam zzam1 = (zzam) ParcelUtils.readParcelable(parcel, zzam.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                ((TaskCompletionSource) this.target).setResult(RecallAccess.zza(zzam1));
                return true;
            case 1:
                if (transactionCode != 2) {
                    return false;
                }
                Status status3 = (Status) ParcelUtils.readParcelable(parcel, Status.CREATOR);
                zzs zzs1 = (zzs) ParcelUtils.readParcelable(parcel, zzs.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                TaskCompletionSource d = (TaskCompletionSource) this.target;
                // A Status and a result are both read; a null result means failure, so the task
                // fails with an ApiException built from that Status.
                if (zzs1 == null) {
                    d.setException(new ApiException(status3));
                } else {
                    d.setResult(zzs1);
                }
                return true;
            default:
                // Code 1001 replies with a no-exception header, then 1 to mark a present object,
                // then the object written with flag 1, the value of
                // Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
                if (transactionCode == 1001) {
                    parcel2.writeNoException();
                    int marker = ParcelUtils.marker;
                    parcel2.writeInt(1);
                    ((zzaf) this.target).writeToParcel(parcel2, 1);
                    return true;
                } else {
                    return false;
                }
        }
    }
}
