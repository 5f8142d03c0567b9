package exposure.parcel;

import android.os.IInterface;

/**
 * Declares no methods; ResponseProxy implements it for the UWB address binder.
 */
public interface UwbAddressStubInterface extends IInterface {
}
