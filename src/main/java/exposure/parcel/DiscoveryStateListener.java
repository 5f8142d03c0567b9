/*
 * Bound to one NearbyOptions holder. When the watched task finishes, in any outcome, it releases
 * the holder's "connection" entry in the registry and disconnects the service. On success it
 * clears the NFC discovery flag on the holder's discovery controller, if there is one, and asks
 * the controller to recompute its state.
 */
package exposure.parcel;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public final class DiscoveryStateListener implements OnCompleteListener, OnSuccessListener {
   public final NearbyOptions connectionHolder;

   public DiscoveryStateListener(NearbyOptions connectionHolder) {
      this.connectionHolder = connectionHolder;
   }

   @Override
   public void onComplete(Task task) {
      NearbyOptions holder = this.connectionHolder;
      // Release comes before disconnectService, so the registry entry is dropped before the
      // service connection goes away.
      holder.registry.release(holder, "connection");
      holder.disconnectService();
   }

   @Override
   public void onSuccess(Object ignored) {
      DiscoveryController controller = this.connectionHolder.discoveryController;
      // The controller can be null, in which case the success callback does nothing.
      if(controller != null) {
         controller.nfcDiscoveryActive = false;
         Log.d("NearbyConnections", "NFC discovery stopped.");
         controller.updateState();
      }
   }
}
