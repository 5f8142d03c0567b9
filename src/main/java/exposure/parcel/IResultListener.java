/*
 * Binder interface marker for result listeners; it declares no methods of its own.
 */
package exposure.parcel;

import android.os.IInterface;

public interface IResultListener extends IInterface {
}
