/*
 * Binder interface marker for connection events; it declares no methods.
 */
package exposure.parcel;

import android.os.IInterface;

public interface IConnectionEventListener extends IInterface {
}
