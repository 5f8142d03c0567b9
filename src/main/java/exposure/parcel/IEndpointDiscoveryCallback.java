/*
 * Binder interface marker for endpoint discovery callbacks; it declares no methods.
 */
package exposure.parcel;

import android.os.IInterface;

public interface IEndpointDiscoveryCallback extends IInterface {
}
