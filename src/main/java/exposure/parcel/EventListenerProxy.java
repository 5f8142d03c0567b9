/*
 * Client-side binder proxy for the event listener interface, using a caller-supplied descriptor.
 */
package exposure.parcel;

import android.os.IBinder;

public final class EventListenerProxy extends NearbyServiceProxy implements IEventListener {
    public EventListenerProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
