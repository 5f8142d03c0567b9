package exposure.parcel;

import android.os.IInterface;

/**
 * Declares no methods; it types the binder of UwbStatusListener.
 */
public interface UwbBooleanStubInterface extends IInterface {
}
