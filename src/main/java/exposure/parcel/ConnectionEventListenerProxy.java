/*
 * Client-side binder proxy for the connection event listener interface, bound to its fixed
 * descriptor string.
 */
package exposure.parcel;

import android.os.IBinder;

public final class ConnectionEventListenerProxy extends NearbyServiceProxy implements IConnectionEventListener {
    public ConnectionEventListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.nearby.internal.connection.IConnectionEventListener");
    }
}
