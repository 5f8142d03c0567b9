package exposure.parcel;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Calling side of a Nearby binder interface: the remote binder and the descriptor its calls carry.
 */
public class NearbyServiceProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public NearbyServiceProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }
}
