/*
 * Decodes endpoint discovery transactions: code 2 wraps its event in a GamesClient notifier
 * delivered through the holder, code 3 is read without notifying anyone, and other codes return
 * false.
 */
package exposure.parcel;

import android.os.Parcel;

import com.google.android.gms.internal.nearby.zzku;
import com.google.android.gms.internal.nearby.zzlo;

public abstract class EndpointDiscoveryCallbackStub extends StubBase implements IEndpointDiscoveryCallback {
    public EndpointDiscoveryCallbackStub(String str) {
        super(str);
    }

    @Override
    public final boolean dispatchTransaction(int transactionCode, Parcel data, Parcel reply, int flags) {
        if (transactionCode == 2) {
            zzku event = (zzku) ParcelHelper.readParcelable(data, zzku.CREATOR);
            ParcelHelper.enforceNoDataAvail(data);
            // The cast means every concrete instance reaching this path must be a DebugLog, which
            // owns the holder.
            DebugLog debugLog = (DebugLog) this;
            debugLog.holder.notifyListener(new GamesClient(event));
        } else {
            if (transactionCode != 3) {
                return false;
            }
            zzlo update = (zzlo) ParcelHelper.readParcelable(data, zzlo.CREATOR);
            ParcelHelper.enforceNoDataAvail(data);
        }
        return true;
    }
}
