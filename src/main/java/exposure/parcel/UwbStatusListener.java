/*
 * Binder callback that, on code 1, reads one int, takes any nonzero value as true and sets it as
 * the task result. Any other code returns false and leaves the task unsettled.
 */
package exposure.parcel;

import android.os.Parcel;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class UwbStatusListener extends StubBase implements UwbBooleanStubInterface {
   public final TaskCompletionSource taskSource;

   public UwbStatusListener(TaskCompletionSource taskSource) {
      super("com.google.android.gms.nearby.uwb.internal.IBooleanResultListener");
      this.taskSource = taskSource;
   }

   @Override
   public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
      if (code == 1) {
         ClassLoader classLoader = ParcelHelper.CLASS_LOADER;
         // Only 0 gives FALSE; 1, -1 or any other nonzero int gives TRUE.
         boolean value = data.readInt() != 0;
         ParcelHelper.enforceNoDataAvail(data);
         Boolean b = value;
         // setResult works once per task, so a repeated code-1 call throws an
         // IllegalStateException.
         this.taskSource.setResult(b);
         return true;
      } else {
         return false;
      }
   }
}
