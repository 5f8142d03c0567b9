/*
 * Serves the provider's key files over binder, and each handled call writes "no exception"
 * followed by an int answer into the reply. Code 1 reports the provider's zzb() result as 0 or 1,
 * code 2 opens the file returned by zza() and sends its descriptor, code 3 always answers 1, and
 * any other code returns false.
 */
package exposure.parcel;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.nearby.exposurenotification.DiagnosisKeyFileProvider;

import java.io.FileNotFoundException;

public final class DiagnosisKeyFileSupplierStub extends StubBase implements DiagnosisKeyFileSupplier {
    public final DiagnosisKeyFileProvider fileProvider;

    public DiagnosisKeyFileSupplierStub(DiagnosisKeyFileProvider diagnosisKeyFileProvider) {
        super("com.google.android.gms.nearby.exposurenotification.internal.IDiagnosisKeyFileSupplier");
        this.fileProvider = diagnosisKeyFileProvider;
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        DiagnosisKeyFileProvider diagnosisKeyFileProvider = this.fileProvider;
        if (code == 1) {
            boolean zzb = diagnosisKeyFileProvider.zzb();
            reply.writeNoException();
            ClassLoader classLoader = ParcelHelper.CLASS_LOADER;
            reply.writeInt(zzb ? 1 : 0);
        } else if (code != 2) {
            if (code != 3) {
                return false;
            }
            reply.writeNoException();
            ClassLoader classLoader = ParcelHelper.CLASS_LOADER;
            reply.writeInt(1);
        } else {
            Parcelable parcelable = null;
            try {
                // 268435456 is ParcelFileDescriptor.MODE_READ_ONLY; a FileNotFoundException leaves
                // parcelable null instead of failing the transaction.
                parcelable = ParcelFileDescriptor.open(diagnosisKeyFileProvider.zza(), 268435456);
            } catch (FileNotFoundException e) {
            }
            reply.writeNoException();
            ClassLoader classLoader = ParcelHelper.CLASS_LOADER;
            // The int is a presence marker: 0 means nothing follows, 1 means a
            // ParcelFileDescriptor is written right after it.
            if (parcelable == null) {
                reply.writeInt(0);
            } else {
                reply.writeInt(1);
                // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, with which ParcelFileDescriptor closes
                // its local copy once written.
                parcelable.writeToParcel(reply, 1);
            }
        }
        return true;
    }
}
