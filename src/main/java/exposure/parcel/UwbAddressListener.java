/*
 * Binder callback for one address request. On code 2 it reads a zzqq, checks that no data remains,
 * wraps the object's field b in a UwbAddress and completes the task with it. Any other code
 * returns false and leaves the task pending.
 */
package exposure.parcel;

import android.os.Parcel;

import com.google.android.gms.internal.nearby.zzqq;
import com.google.android.gms.nearby.uwb.UwbAddress;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class UwbAddressListener extends StubBase implements UwbAddressStubInterface {
   public final TaskCompletionSource taskSource;

   public UwbAddressListener(TaskCompletionSource taskSource) {
      super("com.google.android.gms.nearby.uwb.internal.IUwbAddressResultListener");
      this.taskSource = taskSource;
   }

   @Override
   public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
      if(code == 2) {
         zzqq addressData = (zzqq)ParcelHelper.readTyped(data, zzqq.CREATOR);
         ParcelHelper.enforceNoDataAvail(data);
         UwbAddress address = new UwbAddress(addressData.b);
         // A TaskCompletionSource can be completed only once, so a second code-2 call on the same
         // listener throws an IllegalStateException.
         this.taskSource.setResult(address);
         return true;
      } else {
         return false;
      }
   }
}
