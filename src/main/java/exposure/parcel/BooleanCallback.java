package exposure.parcel;

import android.os.IInterface;

/**
 * Declares no methods; it types the binder of BooleanResultStub.
 */
public interface BooleanCallback extends IInterface {
}
