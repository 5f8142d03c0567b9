package exposure.parcel;

import android.os.IInterface;

/**
 * Declares no methods; ConnectionLifecycleProxy implements it for the connection lifecycle binder.
 */
public interface IConnectionLifecycleListener extends IInterface {
}
