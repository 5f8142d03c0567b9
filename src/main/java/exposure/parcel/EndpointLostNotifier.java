/*
 * Calls onEndpointLost on a Connections.EndpointDiscoveryListener with the held event's b field
 * when ListenerHolder runs it.
 */
package exposure.parcel;

import com.google.android.gms.internal.nearby.zzlg;
import com.google.android.gms.nearby.connection.Connections;

public final class EndpointLostNotifier extends NotifierBase {

    public final zzlg lost;

    public EndpointLostNotifier(zzlg event) {
        this.lost = event;
    }

    @Override // com.google.android.gms.common.api.internal.ListenerHolder.Notifier
    public final void notifyListener(Object obj) {
        ((Connections.EndpointDiscoveryListener) obj).onEndpointLost(this.lost.b);
    }
}
