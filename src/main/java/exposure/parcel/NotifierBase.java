/*
 * Base for the notifiers here, whose final empty onNotifyListenerFailed means a failed delivery is
 * ignored.
 */
package exposure.parcel;

import com.google.android.gms.common.api.internal.ListenerHolder;

public abstract class NotifierBase implements ListenerHolder.Notifier {
    @Override // com.google.android.gms.common.api.internal.ListenerHolder.Notifier
    public final void onNotifyListenerFailed() {
    }
}
