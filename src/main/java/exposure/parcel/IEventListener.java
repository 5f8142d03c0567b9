/*
 * Binder interface marker for event listeners; it declares no methods of its own.
 */
package exposure.parcel;

import android.os.IInterface;

public interface IEventListener extends IInterface {
}
