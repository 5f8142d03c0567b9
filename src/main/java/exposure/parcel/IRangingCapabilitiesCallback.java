/*
 * Binder interface marker for ranging capability callbacks; it declares no methods.
 */
package exposure.parcel;

import android.os.IInterface;

public interface IRangingCapabilitiesCallback extends IInterface {
}
