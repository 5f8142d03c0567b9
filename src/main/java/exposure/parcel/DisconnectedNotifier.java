/*
 * Holds one disconnect event and, when ListenerHolder runs it, calls onDisconnected on a
 * Connections.MessageListener with the event's b field; any other listener type fails the cast.
 */
package exposure.parcel;

import com.google.android.gms.internal.nearby.zzla;
import com.google.android.gms.nearby.connection.Connections;

public final class DisconnectedNotifier extends NotifierBase {

    public final zzla disconnect;

    public DisconnectedNotifier(zzla event) {
        this.disconnect = event;
    }

    @Override // com.google.android.gms.common.api.internal.ListenerHolder.Notifier
    public final void notifyListener(Object obj) {
        ((Connections.MessageListener) obj).onDisconnected(this.disconnect.b);
    }
}
