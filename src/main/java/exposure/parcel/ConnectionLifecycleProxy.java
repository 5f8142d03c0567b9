/*
 * Client-side binder proxy for the connection lifecycle listener interface under its fixed
 * descriptor.
 */
package exposure.parcel;

import android.os.IBinder;

public final class ConnectionLifecycleProxy extends NearbyServiceProxy implements IConnectionLifecycleListener {
    public ConnectionLifecycleProxy(IBinder binder) {
        super(binder, "com.google.android.gms.nearby.internal.connection.IConnectionLifecycleListener");
    }
}
