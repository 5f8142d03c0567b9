/*
 * When run by ListenerHolder, converts the incoming message's payload using the dispatcher's
 * Context and passes byte payloads to a Connections.MessageListener. A failed conversion is logged
 * with the payload's b field and dropped; payloads of any type other than 1 are dropped without a
 * log.
 */
package exposure.parcel;

import android.util.Log;

import com.google.android.gms.internal.nearby.zzli;
import com.google.android.gms.nearby.connection.Connections;
import com.google.android.gms.nearby.connection.Payload;

public final class MessageReceivedNotifier extends NotifierBase {

    public final ConnectionEventDispatcher listenerHolder;
    public final zzli incoming;

    public MessageReceivedNotifier(ConnectionEventDispatcher connectionEventDispatcher, zzli message) {
        this.listenerHolder = connectionEventDispatcher;
        this.incoming = message;
    }

    @Override // com.google.android.gms.common.api.internal.ListenerHolder.Notifier
    public final void notifyListener(Object obj) {
        Payload payloadConvert = PayloadConverter.convert(this.listenerHolder.context, this.incoming.c);
        if (payloadConvert == null) {
            Log.w("NearbyConnectionsClient", String.format("Failed to convert incoming ParcelablePayload %d to Payload.", new Object[]{Long.valueOf(this.incoming.c.b)}));
        } else if (payloadConvert.getType() == 1) {
            byte[] bytesAsBytes = payloadConvert.asBytes();
            if (bytesAsBytes != null) {
                ((Connections.MessageListener) obj).onMessageReceived(this.incoming.b, bytesAsBytes, this.incoming.d);
            }
        }
    }
}
