/*
 * Binder proxy typed as DiagnosisKeyFileSupplier; it adds nothing to NearbyServiceProxy.
 */
package exposure.parcel;

import android.os.IBinder;

public final class NearbyStubProxy extends NearbyServiceProxy implements DiagnosisKeyFileSupplier {
   public NearbyStubProxy(IBinder remote, String path) {
      super(remote, path);
   }
}
