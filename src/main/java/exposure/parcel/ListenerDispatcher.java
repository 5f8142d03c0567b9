/*
 * Forwards discovery events to a ListenerHolder by wrapping each in a notifier. onDistanceUpdate
 * delivers its zzlg event to listeners as onEndpointLost, and onEndpointLost delivers its zzle
 * event as onEndpointFound.
 */
package exposure.parcel;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.nearby.zzlc;
import com.google.android.gms.internal.nearby.zzle;
import com.google.android.gms.internal.nearby.zzlg;

public final class ListenerDispatcher extends DiscoveryListenerStub {
    public final ListenerHolder listeners;

    public ListenerDispatcher(ListenerHolder listenerHolder) {
        // checkNotNull fails at construction if no holder is given, so the forwarding methods
        // never see a null holder.
        this.listeners = (ListenerHolder) Preconditions.checkNotNull(listenerHolder);
    }

    @Override // exposure.parcel.DiscoveryListenerStub
    public final synchronized void onConnectionResult(zzlc event) {
    }

    @Override // exposure.parcel.DiscoveryListenerStub
    public final void onDistanceUpdate(zzlg event) {
        this.listeners.notifyListener(new EndpointLostNotifier(event));
    }

    @Override // exposure.parcel.DiscoveryListenerStub
    public final void onEndpointLost(zzle event) {
        this.listeners.notifyListener(new EndpointFoundNotifier(event));
    }
}
