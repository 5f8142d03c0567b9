/*
 * Decodes incoming connection-event transactions and turns them into ListenerHolder notifications.
 * Code 2 delivers a received message, code 3 a disconnect, code 4 is read but forwarded nowhere,
 * and any other code returns false. Dispatch casts this to ConnectionEventDispatcher, so every
 * concrete instance must be one.
 */
package exposure.parcel;

import android.os.Parcel;

import com.google.android.gms.internal.nearby.zzla;
import com.google.android.gms.internal.nearby.zzli;
import com.google.android.gms.internal.nearby.zzlk;

public abstract class ConnectionEventListenerStub extends StubBase implements IConnectionEventListener {
    public ConnectionEventListenerStub(String str) {
        super(str);
    }

    @Override
    public final boolean dispatchTransaction(int transactionCode, Parcel data, Parcel reply, int flags) {
        if (transactionCode == 2) {
            zzli message = (zzli) ParcelHelper.readParcelable(data, zzli.CREATOR);
            ParcelHelper.enforceNoDataAvail(data);
            ConnectionEventDispatcher connectionEventDispatcher = (ConnectionEventDispatcher) this;
            // The notifier also receives the dispatcher so it can use its Context when converting
            // the payload.
            connectionEventDispatcher.listeners.notifyListener(new MessageReceivedNotifier(connectionEventDispatcher, message));
            return true;
        } else if (transactionCode != 3) {
            if (transactionCode != 4) {
                return false;
            }
            zzlk update = (zzlk) ParcelHelper.readParcelable(data, zzlk.CREATOR);
            ParcelHelper.enforceNoDataAvail(data);
            // The update has been read from the parcel, but no listener is notified for this code.
            return true;
        } else {
            zzla disconnect = (zzla) ParcelHelper.readParcelable(data, zzla.CREATOR);
            ParcelHelper.enforceNoDataAvail(data);
            ConnectionEventDispatcher dispatcher = (ConnectionEventDispatcher) this;
            dispatcher.listeners.notifyListener(new DisconnectedNotifier(disconnect));
            return true;
        }
    }
}
