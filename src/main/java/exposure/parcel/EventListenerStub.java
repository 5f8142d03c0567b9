/*
 * Decodes event-listener transactions and routes them through an EventRegistry, which every
 * concrete instance must be since dispatch casts this. Code 2 registers a further listener with
 * the registry's service, codes 3 and 4 each notify the registry's holder with a notifier built
 * from the event, and any other code returns false.
 */
package exposure.parcel;

import android.os.Parcel;

import callbacks.IndexedCallback;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RegistrationMethods;
import com.google.android.gms.internal.nearby.zzpm;
import com.google.android.gms.internal.nearby.zzpo;
import com.google.android.gms.internal.nearby.zzpq;
import com.google.android.gms.nearby.zza;
import remote.Estimation;

public abstract class EventListenerStub extends StubBase implements IEventListener {
    public EventListenerStub(String str) {
        super(str);
    }

    @Override
    public final boolean dispatchTransaction(int transactionCode, Parcel data, Parcel reply, int flags) {
        if (transactionCode == 2) {
            zzpm registration = (zzpm) ParcelHelper.readParcelable(data, zzpm.CREATOR);
            ParcelHelper.enforceNoDataAvail(data);
            EventRegistry registry = (EventRegistry) this;
            Api api = UwbApiClient.API;
            IndexedCallback callback = new IndexedCallback(4, registry, registration);
            // The registration pairs a register call wrapping the callback with
            // RemoteCalls.UNREGISTER, uses the registry's own holder so both calls address the
            // same listener, and requires the zza.zzM feature.
            RegistrationMethods build = RegistrationMethods.builder().register(new Estimation(callback, 18)).unregister(RemoteCalls.UNREGISTER).withHolder(registry.holder).setFeatures(zza.zzM).setMethodKey(1304).build();
            // The transaction reports success as soon as registration is submitted, whatever its
            // later outcome.
            registry.service.doRegisterEventListener(build);
            return true;
        } else if (transactionCode != 3) {
            if (transactionCode != 4) {
                return false;
            }
            zzpq event = (zzpq) ParcelHelper.readParcelable(data, zzpq.CREATOR);
            ParcelHelper.enforceNoDataAvail(data);
            EventRegistry registry = (EventRegistry) this;
            Api api = UwbApiClient.API;
            // Code 4 events reach listeners through UwbEventNotifier, which also receives the
            // registry.
            registry.holder.notifyListener(new UwbEventNotifier(registry, event));
            return true;
        } else {
            zzpo event = (zzpo) ParcelHelper.readParcelable(data, zzpo.CREATOR);
            ParcelHelper.enforceNoDataAvail(data);
            EventRegistry registry = (EventRegistry) this;
            Api api = UwbApiClient.API;
            // Code 3 events reach listeners through a SetInvoxIntentChoiceRequest built with the
            // registry and the event.
            registry.holder.notifyListener(new SetInvoxIntentChoiceRequest(registry, event, 2));
            return true;
        }
    }
}
