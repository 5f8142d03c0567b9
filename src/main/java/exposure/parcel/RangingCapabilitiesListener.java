/*
 * Pairs a TaskCompletionSource with the IRangingCapabilitiesResultListener descriptor, so the
 * ranging capabilities request in ConnectionCallback has a callback object tied to its task.
 */
package exposure.parcel;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class RangingCapabilitiesListener extends RangingCapabilitiesStub {
   public final TaskCompletionSource taskSource;

   public RangingCapabilitiesListener(TaskCompletionSource taskSource) {
      super("com.google.android.gms.nearby.uwb.internal.IRangingCapabilitiesResultListener");
      this.taskSource = taskSource;
   }
}
