/*
 * Client-side binder proxy for the result listener interface under its fixed descriptor.
 */
package exposure.parcel;

import android.os.IBinder;

public final class ResultListenerProxy extends NearbyServiceProxy implements IResultListener {
    public ResultListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.nearby.uwb.internal.IResultListener");
    }
}
