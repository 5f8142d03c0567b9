/*
 * Concrete connection-event listener whose Context and ListenerHolder are what
 * ConnectionEventListenerStub's dispatch casts to and forwards events through.
 */
package exposure.parcel;

import android.content.Context;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.internal.Preconditions;

public final class ConnectionEventDispatcher extends ConnectionEventListenerStub {

    public final Context context;
    public final ListenerHolder listeners;

    public ConnectionEventDispatcher(Context context, ListenerHolder listenerHolder) {
        super("com.google.android.gms.nearby.internal.connection.IConnectionEventListener");
        // Both arguments are checked non-null here, so later notifications never work with a
        // missing context or holder.
        this.context = (Context) Preconditions.checkNotNull(context);
        this.listeners = (ListenerHolder) Preconditions.checkNotNull(listenerHolder);
    }
}
