/*
 * Receiving side of IDiscoveryListener. dispatchTransaction picks a branch by code, reads one
 * typed parcelable, checks that the Parcel holds no further data, and forwards the object to the
 * matching abstract callback that subclasses implement. Code 2 goes to onEndpointLost, 3 to
 * onDistanceUpdate and 5 to onConnectionResult. Code 4 is read and checked but passed to no
 * callback. Any other code returns false to show it was not handled.
 */
package exposure.parcel;

import android.os.Parcel;

import com.google.android.gms.internal.nearby.zzlc;
import com.google.android.gms.internal.nearby.zzle;
import com.google.android.gms.internal.nearby.zzlg;
import com.google.android.gms.internal.nearby.zzlq;

public abstract class DiscoveryListenerStub extends StubBase implements IDiscoveryListener {
   public DiscoveryListenerStub() {
      // The descriptor given to the base class names the interface this stub answers for.
      super("com.google.android.gms.nearby.internal.connection.IDiscoveryListener");
   }

   @Override
   public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
      if(code != 2) {
         if(code != 3) {
            if(code == 4) {
               zzlq ignoredUpdate = (zzlq)ParcelHelper.readTyped(data, zzlq.CREATOR);
               ParcelHelper.enforceNoDataAvail(data);
            } else {
               if(code != 5) {
                  return false;
               }

               zzlc result = (zzlc)ParcelHelper.readTyped(data, zzlc.CREATOR);
               ParcelHelper.enforceNoDataAvail(data);
               this.onConnectionResult(result);
            }
         } else {
            zzlg distance = (zzlg)ParcelHelper.readTyped(data, zzlg.CREATOR);
            ParcelHelper.enforceNoDataAvail(data);
            this.onDistanceUpdate(distance);
         }
      } else {
         zzle endpoint = (zzle)ParcelHelper.readTyped(data, zzle.CREATOR);
         ParcelHelper.enforceNoDataAvail(data);
         this.onEndpointLost(endpoint);
      }

      // Reached by codes 2, 3, 4 and 5 alike.
      return true;
   }
}
