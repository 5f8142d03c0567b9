/*
 * Client-side binder proxy for UwbAddressStubInterface, using the descriptor given by the caller.
 */
package exposure.parcel;

import android.os.IBinder;

public final class ResponseProxy extends NearbyServiceProxy implements UwbAddressStubInterface {
    public ResponseProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
