/*
 * Implements the Connections API on top of GoogleApiClient: each method builds one operation
 * object and hands it to the client's execute. Listeners and callbacks are first passed through
 * registerListener, so each operation receives a ListenerHolder bound to the client's looper
 * rather than the raw listener. Methods returning PendingResult expose execute's result; the void
 * methods discard it, so their callers get no completion signal.
 */
package exposure.parcel;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.nearby.connection.AdvertisingOptions;
import com.google.android.gms.nearby.connection.AppMetadata;
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;
import com.google.android.gms.nearby.connection.Connections;
import com.google.android.gms.nearby.connection.DiscoveryOptions;
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback;
import com.google.android.gms.nearby.connection.Payload;
import com.google.android.gms.nearby.connection.PayloadCallback;

import java.util.List;

public final class NearbyConnectionsImpl implements Connections {
    /**
     * Shared static key and factory for this API's client, created once when the class loads.
     */
    public static final Api.ClientKey CLIENT_KEY = new Api.ClientKey<>();
    public static final ClientFactory CLIENT_FACTORY = new ClientFactory();

    @Override
    public final PendingResult acceptConnection(GoogleApiClient googleApiClient, String endpointId, PayloadCallback payloadCallback) {
        // The payload callback is registered before the operation is built, so payloads for this
        // endpoint arrive through the holder on the client's looper.
        return googleApiClient.execute(new MetaDataExtractor(googleApiClient, endpointId, googleApiClient.registerListener(payloadCallback)));
    }

    @Override
    public final PendingResult acceptConnectionRequest(GoogleApiClient googleApiClient, String endpointId, byte[] payload, Connections.MessageListener messageListener) {
        // The payload bytes and the registered message listener travel together with the endpoint
        // id in one operation.
        return googleApiClient.execute(new AcceptConnectionRequestOp(googleApiClient, endpointId, payload, googleApiClient.registerListener(messageListener)));
    }

    @Override
    public final PendingResult cancelPayload(GoogleApiClient googleApiClient, long payloadId) {
        return googleApiClient.execute(new CancelPayloadOp(googleApiClient, payloadId));
    }

    @Override
    public final void disconnectFromEndpoint(GoogleApiClient googleApiClient, String endpointId) {
        // The PendingResult is discarded, so a failed disconnect is not reported to the caller.
        googleApiClient.execute(new DisconnectOp(googleApiClient, endpointId));
    }

    @Override
    public final PendingResult rejectConnection(GoogleApiClient googleApiClient, String endpointId) {
        return googleApiClient.execute(new RejectConnectionOp(googleApiClient, endpointId));
    }

    @Override
    public final PendingResult rejectConnectionRequest(GoogleApiClient googleApiClient, String endpointId) {
        return googleApiClient.execute(new RejectConnectionRequestOp(googleApiClient, endpointId));
    }

    @Override
    public final PendingResult requestConnection(GoogleApiClient googleApiClient, String name, String endpointId, ConnectionLifecycleCallback connectionLifecycleCallback) {
        return googleApiClient.execute(new RequestConnectionOp(googleApiClient, name, endpointId, googleApiClient.registerListener(connectionLifecycleCallback)));
    }

    @Override
    public final PendingResult sendConnectionRequest(GoogleApiClient googleApiClient, String name, String endpointId, byte[] payload, Connections.ConnectionResponseCallback connectionResponseCallback, Connections.MessageListener messageListener) {
        // The response callback and message listener are registered separately, each getting its
        // own holder.
        return googleApiClient.execute(new SendConnectionRequestOp(googleApiClient, name, endpointId, payload, googleApiClient.registerListener(connectionResponseCallback), googleApiClient.registerListener(messageListener)));
    }

    @Override
    public final PendingResult sendPayload(GoogleApiClient googleApiClient, String endpointId, Payload payload) {
        return googleApiClient.execute(new SendPayloadOp(googleApiClient, endpointId, payload));
    }

    @Override
    public final void sendReliableMessage(GoogleApiClient googleApiClient, String endpointId, byte[] message) {
        // Reliable sends to one endpoint use SendReliableMessageOp and return nothing to the
        // caller.
        googleApiClient.execute(new SendReliableMessageOp(googleApiClient, endpointId, message));
    }

    @Override
    public final void sendUnreliableMessage(GoogleApiClient googleApiClient, String endpointId, byte[] message) {
        // The bytes are wrapped in a bytes Payload and sent through the same SendPayloadOp as
        // sendPayload, with the result discarded.
        googleApiClient.execute(new SendPayloadOp(googleApiClient, endpointId, Payload.fromBytes(message)));
    }

    @Override
    public final PendingResult startAdvertising(GoogleApiClient googleApiClient, String name, AppMetadata appMetadata, long durationMillis, Connections.ConnectionRequestListener connectionRequestListener) {
        // durationMillis and the registered request listener are passed unchanged to the
        // operation.
        return googleApiClient.execute(new StartAdvertisingOp(googleApiClient, name, durationMillis, googleApiClient.registerListener(connectionRequestListener)));
    }

    @Override
    public final PendingResult startDiscovery(GoogleApiClient googleApiClient, String serviceId, long durationMillis, Connections.EndpointDiscoveryListener endpointDiscoveryListener) {
        // Discovery with a duration registers the discovery listener so found and lost endpoints
        // come back through its holder.
        return googleApiClient.execute(new StartDiscoveryOp(googleApiClient, serviceId, durationMillis, googleApiClient.registerListener(endpointDiscoveryListener)));
    }

    @Override
    public final void stopAdvertising(GoogleApiClient googleApiClient) {
        googleApiClient.execute(new StopAdvertisingOp(googleApiClient));
    }

    @Override
    public final void stopAllEndpoints(GoogleApiClient googleApiClient) {
        googleApiClient.execute(new StopAllEndpointsOp(googleApiClient));
    }

    @Override
    public final void stopDiscovery(GoogleApiClient googleApiClient) {
        googleApiClient.execute(new StopDiscoveryOp(googleApiClient));
    }

    @Override
    public final PendingResult sendPayload(GoogleApiClient googleApiClient, List<String> endpointIds, Payload payload) {
        // Sending to several endpoints goes through a ConsentConfig operation holding the whole id
        // list and one payload.
        return googleApiClient.execute(new ConsentConfig(googleApiClient, endpointIds, payload));
    }

    @Override
    public final void sendReliableMessage(GoogleApiClient googleApiClient, List<String> endpointIds, byte[] message) {
        // Reliable sends to several endpoints use SendReliableMessageListOp, and the result is
        // discarded.
        googleApiClient.execute(new SendReliableMessageListOp(googleApiClient, endpointIds, message));
    }

    @Override
    public final void sendUnreliableMessage(GoogleApiClient googleApiClient, List<String> endpointIds, byte[] message) {
        // Builds the same ConsentConfig operation as the list sendPayload, after wrapping the
        // bytes in a Payload.
        googleApiClient.execute(new ConsentConfig(googleApiClient, endpointIds, Payload.fromBytes(message)));
    }

    @Override
    public final PendingResult startAdvertising(GoogleApiClient googleApiClient, String name, String serviceId, ConnectionLifecycleCallback connectionLifecycleCallback, AdvertisingOptions advertisingOptions) {
        // The advertising options and registered lifecycle callback are both passed into the
        // operation.
        return googleApiClient.execute(new StartAdvertisingNamedOp(googleApiClient, name, serviceId, googleApiClient.registerListener(connectionLifecycleCallback), advertisingOptions));
    }

    @Override
    public final PendingResult startDiscovery(GoogleApiClient googleApiClient, String serviceId, EndpointDiscoveryCallback endpointDiscoveryCallback, DiscoveryOptions discoveryOptions) {
        // The discovery options and registered discovery callback are both passed into the
        // operation.
        return googleApiClient.execute(new StartDiscoveryCallbackOp(googleApiClient, serviceId, googleApiClient.registerListener(endpointDiscoveryCallback), discoveryOptions));
    }

    @Override
    public final void stopDiscovery(GoogleApiClient googleApiClient, String serviceId) {
        // Builds the same StopDiscoveryOp as the overload without a service id.
        googleApiClient.execute(new StopDiscoveryOp(googleApiClient));
    }
}
