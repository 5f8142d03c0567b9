/*
 * Calls onEndpointFound on a Connections.EndpointDiscoveryListener, passing the held event's b, c
 * and d fields in that order when ListenerHolder runs the notifier.
 */
package exposure.parcel;

import com.google.android.gms.internal.nearby.zzle;
import com.google.android.gms.nearby.connection.Connections;

public final class EndpointFoundNotifier extends NotifierBase {

    public final zzle found;

    public EndpointFoundNotifier(zzle event) {
        this.found = event;
    }

    @Override // com.google.android.gms.common.api.internal.ListenerHolder.Notifier
    public final void notifyListener(Object obj) {
        ((Connections.EndpointDiscoveryListener) obj).onEndpointFound(this.found.b, this.found.c, this.found.d);
    }
}
