package exposure.parcel;

import android.os.IInterface;

/**
 * Declares no methods; NearbyStubProxy implements it for the diagnosis-key file binder.
 */
public interface DiagnosisKeyFileSupplier extends IInterface {
}
