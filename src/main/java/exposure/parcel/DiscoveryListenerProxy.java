/*
 * Binder proxy typed as IDiscoveryListener; it adds nothing to NearbyServiceProxy.
 */
package exposure.parcel;

import android.os.IBinder;

public final class DiscoveryListenerProxy extends NearbyServiceProxy implements IDiscoveryListener {
   public DiscoveryListenerProxy(IBinder remote, String path) {
      super(remote, path);
   }
}
