/*
 * Callback contract for discovery events, implemented by DiscoveryListenerStub subclasses on the
 * receiving side and by DiscoveryListenerProxy on the sending side.
 */
package exposure.parcel;

import android.os.IInterface;

import com.google.android.gms.internal.nearby.zzlc;
import com.google.android.gms.internal.nearby.zzle;
import com.google.android.gms.internal.nearby.zzlg;

public interface IDiscoveryListener extends IInterface {
   void onConnectionResult(zzlc p0);

   void onDistanceUpdate(zzlg p0);

   void onEndpointLost(zzle p0);
}
