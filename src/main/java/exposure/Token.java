/*
 * Rebuilds an object from a Parcel in SafeParcelable layout, with both the field layout and the
 * class to build chosen by the integer kind fixed at construction. createFromParcel reads an
 * object header that gives the end offset, then walks tagged fields in whatever order they arrive,
 * keeping the last value seen for each known id and skipping unknown ids. It then checks that
 * reading stopped exactly at the end. Binder fields become typed callbacks only after that check,
 * using an in-process implementation when one exists and otherwise a wrapper built around the
 * binder. newArray uses the same kind-to-class mapping, so the two switches must change together.
 */
package exposure;

import android.bluetooth.BluetoothDevice;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.nearby.zzba;
import com.google.android.gms.internal.nearby.zzbe;
import com.google.android.gms.internal.nearby.zzbi;
import com.google.android.gms.internal.nearby.zzbm;
import com.google.android.gms.internal.nearby.zzbq;
import com.google.android.gms.internal.nearby.zzbu;
import com.google.android.gms.internal.nearby.zzby;
import com.google.android.gms.internal.nearby.zzcc;
import com.google.android.gms.internal.nearby.zzcg;
import com.google.android.gms.internal.nearby.zzck;
import com.google.android.gms.internal.nearby.zzeb;
import com.google.android.gms.internal.nearby.zzef;
import com.google.android.gms.internal.nearby.zzej;
import com.google.android.gms.internal.nearby.zzen;
import com.google.android.gms.internal.nearby.zzer;
import com.google.android.gms.internal.nearby.zzev;
import com.google.android.gms.internal.nearby.zzez;
import com.google.android.gms.internal.nearby.zzfj;
import com.google.android.gms.internal.nearby.zzfn;
import com.google.android.gms.internal.nearby.zzfp;
import com.google.android.gms.internal.nearby.zzjl;
import com.google.android.gms.internal.nearby.zzkq;
import com.google.android.gms.internal.nearby.zzks;
import com.google.android.gms.internal.nearby.zzku;
import com.google.android.gms.internal.nearby.zzkw;
import com.google.android.gms.internal.nearby.zzky;
import com.google.android.gms.internal.nearby.zzla;
import com.google.android.gms.internal.nearby.zzlc;
import com.google.android.gms.internal.nearby.zzle;
import com.google.android.gms.internal.nearby.zzlg;
import com.google.android.gms.internal.nearby.zznv;
import com.google.android.gms.nearby.connection.zzk;
import com.google.android.gms.nearby.connection.zzu;
import com.google.android.gms.nearby.exposurenotification.DailySummariesConfig;
import com.google.android.gms.nearby.exposurenotification.DiagnosisKeysDataMapping;
import com.google.android.gms.nearby.exposurenotification.ExposureConfiguration;
import com.google.android.gms.nearby.exposurenotification.TemporaryExposureKey;

import java.util.ArrayList;

/**
 * Parcelable creator shared by the nearby request types; {@code kind} selects which type is read.
 */
public final class Token implements Parcelable.Creator {
    // Index of the request type this creator reads and allocates.
    public final int kind;

    /**
     * Stores the selector without checking it. Any value other than 0 to 28, negatives included,
     * sends both createFromParcel and newArray to their default branches, so an out-of-range kind
     * yields the zzlg layout rather than an error.
     */
    public Token(int kind) {
        this.kind = kind;
    }

    /**
     * Reads one object starting at the parcel's current position and, on success, leaves the
     * position just past that object so a caller can keep reading. Each branch follows the same
     * steps: read the object header, loop over tagged fields, verify the end position, then build
     * the result. A malformed header, or a field whose size disagrees with what was read, surfaces
     * as an exception from SafeParcelReader, and in that case no object is returned.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The branch depends only on kind, never on the parcel contents. A parcel written for one
        // kind and read with another is therefore interpreted with the wrong field layout.
        switch (kind) {
            // Layout with a single binder at field id 1, which becomes an IntCallback. Every other
            // id is skipped.
            case 0: {
                // validateObjectHeader consumes the object header and returns the absolute end
                // offset of this object's payload. For example, if the header ends at position 100
                // and declares 24 bytes, the value is 124, and the loop below reads fields until
                // the position reaches 124.
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                IntCallback callback = null;
                IBinder binder = null;
                // Fields may arrive in any order, and any of them may be absent. Each pass reads
                // one field header and then either reads that field's value or skips it, so the
                // position always advances by a whole field. A missing field leaves its local at
                // the initial null.
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    // Only id 1 has meaning here. Any other id, such as a field 2 written by a
                    // newer writer, is skipped by its encoded size, which keeps parsing aligned
                    // with the next field header.
                    if (SafeParcelReader.getFieldId(readHeader) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, readHeader);
                    } else {
                        // If id 1 appears more than once, each read overwrites the previous one,
                        // so the last occurrence wins.
                        binder = SafeParcelReader.readIBinder(parcel, readHeader);
                    }
                }
                // Throws SafeParcelReader.ParseException when the position is not exactly at the
                // end offset. This catches a field whose declared size disagreed with the bytes
                // its reader consumed.
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                // Wrapping happens only after the loop and the end check, so nothing is built from
                // a parcel that failed the check. With no field 1 the callback stays null.
                if (binder != null) {
                    // queryLocalInterface returns the interface attached to the binder when it is
                    // an in-process object registered under this descriptor. For a binder from
                    // another process it returns null.
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.nearby.exposurenotification.internal.IIntCallback");
                    // When the lookup yields an IntCallback it is used directly and calls stay
                    // in-process. A null or differently typed result fails the instanceof test,
                    // and the binder is wrapped in IntCallbackProxy together with the same
                    // descriptor.
                    callback = localInterface instanceof IntCallback ? (IntCallback) localInterface
                            : new IntCallbackProxy(binder,
                            "com.google.android.gms.nearby.exposurenotification.internal.IIntCallback");
                }
                // The result is built with its no-argument constructor, and the callback is then
                // assigned to b.
                zzba request = new zzba();
                request.b = callback;
                return request;
            }
            // Layout with a binder at id 1 and a DailySummariesConfig at id 2. The config is
            // decoded during the loop, while the binder is converted only after the end check.
            case 1: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                DailySummaryListCallback callback = null;
                IBinder binder = null;
                DailySummariesConfig dailySummariesConfig = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            binder = SafeParcelReader.readIBinder(parcel, readHeader);
                            break;
                        case 2:
                            // createParcelable reads the nested object's size, hands those bytes
                            // to DailySummariesConfig.CREATOR and moves past them, so a nested
                            // object cannot desynchronise the outer loop. An absent field leaves
                            // the config null.
                            dailySummariesConfig = SafeParcelReader.createParcelable(parcel, readHeader, DailySummariesConfig.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                // Same local-or-wrapper choice as in kind 0, under the IDailySummaryListCallback
                // descriptor.
                if (binder != null) {
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.nearby.exposurenotification.internal.IDailySummaryListCallback");
                    callback = localInterface instanceof DailySummaryListCallback ? (DailySummaryListCallback) localInterface
                            : new DailySummaryListCallbackProxy(binder,
                            "com.google.android.gms.nearby.exposurenotification.internal.IDailySummaryListCallback");
                }
                // The callback goes to b and the config to c. Either may be null if its field was
                // absent.
                zzbe request = new zzbe();
                request.b = callback;
                request.c = dailySummariesConfig;
                return request;
            }
            // Same single-binder layout as kind 0, but the binder is resolved as a
            // DiagnosisKeysDataMappingCallback and the result is a zzbi.
            case 2: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                DiagnosisKeysDataMappingCallback callback = null;
                IBinder binder = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    if (SafeParcelReader.getFieldId(readHeader) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, readHeader);
                    } else {
                        binder = SafeParcelReader.readIBinder(parcel, readHeader);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                // With no field 1 the callback stays null. Otherwise an in-process
                // DiagnosisKeysDataMappingCallback is reused, and any other binder is wrapped in
                // DiagnosisKeysDataMappingCallbackProxy.
                if (binder != null) {
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.nearby.exposurenotification.internal.IDiagnosisKeysDataMappingCallback");
                    callback = localInterface instanceof DiagnosisKeysDataMappingCallback ? (DiagnosisKeysDataMappingCallback) localInterface
                            : new DiagnosisKeysDataMappingCallbackProxy(binder,
                            "com.google.android.gms.nearby.exposurenotification.internal.IDiagnosisKeysDataMappingCallback");
                }
                zzbi request = new zzbi();
                request.b = callback;
                return request;
            }
            // Layout with two binders and a string: id 1 becomes a result listener, id 2 a list
            // callback and id 3 a string. The two binders are resolved independently, so either,
            // both or neither may end up null.
            case 3: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                ExposureInformationListCallback callback = null;
                IBinder binder = null;
                IBinder binder2 = null;
                String s = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            binder = SafeParcelReader.readIBinder(parcel, readHeader);
                            break;
                        case 2:
                            binder2 = SafeParcelReader.readIBinder(parcel, readHeader);
                            break;
                        case 3:
                            s = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                ExposureInformationResultListener resultListener;
                // A missing id 1 gives a null listener, without any lookup.
                if (binder == null) {
                    resultListener = null;
                } else {
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.nearby.exposurenotification.internal.IExposureInformationResultListener");
                    // Unlike the callback below, the fallback here constructs
                    // ExposureInformationResultListener itself from the binder and descriptor. The
                    // same type is therefore both what instanceof checks for and what is built
                    // around a remote binder.
                    resultListener = localInterface instanceof ExposureInformationResultListener ? (ExposureInformationResultListener) localInterface
                            : new ExposureInformationResultListener(binder,
                            "com.google.android.gms.nearby.exposurenotification.internal.IExposureInformationResultListener");
                }
                // Field 2's binder is looked up only under the IExposureInformationListCallback
                // descriptor. If the local lookup finds some other type, the binder is wrapped as
                // though it were remote.
                if (binder2 != null) {
                    IInterface localInterface = binder2.queryLocalInterface("com.google.android.gms.nearby.exposurenotification.internal.IExposureInformationListCallback");
                    callback = localInterface instanceof ExposureInformationListCallback ? (ExposureInformationListCallback) localInterface
                            : new ExposureInformationListCallbackProxy(binder2,
                            "com.google.android.gms.nearby.exposurenotification.internal.IExposureInformationListCallback");
                }
                // The listener goes to d, the callback to b and the string to c. This order
                // differs from the field ids, so adding a field means updating both the loop and
                // these assignments.
                zzbm request = new zzbm();
                request.d = resultListener;
                request.b = callback;
                request.c = s;
                return request;
            }
            // Same three-field layout as kind 3. Here the binders resolve to an exposure summary
            // result listener and an exposure summary callback, and the result is a zzbq.
            case 4: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                ExposureSummaryCallback callback = null;
                IBinder binder = null;
                IBinder binder2 = null;
                String s = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            binder = SafeParcelReader.readIBinder(parcel, readHeader);
                            break;
                        case 2:
                            binder2 = SafeParcelReader.readIBinder(parcel, readHeader);
                            break;
                        case 3:
                            s = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                ExposureSummaryResultListener resultListener;
                // As in kind 3, an absent id 1 leaves the listener null, and otherwise
                // ExposureSummaryResultListener is reused or built around the binder.
                if (binder == null) {
                    resultListener = null;
                } else {
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.nearby.exposurenotification.internal.IExposureSummaryResultListener");
                    resultListener = localInterface instanceof ExposureSummaryResultListener ? (ExposureSummaryResultListener) localInterface
                            : new ExposureSummaryResultListener(binder,
                            "com.google.android.gms.nearby.exposurenotification.internal.IExposureSummaryResultListener");
                }
                if (binder2 != null) {
                    IInterface localInterface = binder2.queryLocalInterface("com.google.android.gms.nearby.exposurenotification.internal.IExposureSummaryCallback");
                    callback = localInterface instanceof ExposureSummaryCallback ? (ExposureSummaryCallback) localInterface
                            : new ExposureSummaryCallbackProxy(binder2,
                            "com.google.android.gms.nearby.exposurenotification.internal.IExposureSummaryCallback");
                }
                // Same placement as kind 3: the listener in d, the callback in b and the string in
                // c.
                zzbq request = new zzbq();
                request.d = resultListener;
                request.b = callback;
                request.c = s;
                return request;
            }
            // Layout with a binder at id 1 and a string at id 2. The binder resolves to an
            // ExposureWindowListCallback and the result is a zzbu.
            case 5: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                ExposureWindowListCallback callback = null;
                IBinder binder = null;
                String s = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            binder = SafeParcelReader.readIBinder(parcel, readHeader);
                            break;
                        case 2:
                            s = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                if (binder != null) {
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.nearby.exposurenotification.internal.IExposureWindowListCallback");
                    callback = localInterface instanceof ExposureWindowListCallback ? (ExposureWindowListCallback) localInterface
                            : new ExposureWindowListCallbackProxy(binder,
                            "com.google.android.gms.nearby.exposurenotification.internal.IExposureWindowListCallback");
                }
                // The string goes to c even when id 2 was absent, so c then holds null rather than
                // an empty string.
                zzbu request = new zzbu();
                request.b = callback;
                request.c = s;
                return request;
            }
            // Single-binder layout like kind 0. The binder resolves to a
            // PackageConfigurationCallback and the result is a zzby.
            case 6: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                PackageConfigurationCallback callback = null;
                IBinder binder = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    if (SafeParcelReader.getFieldId(readHeader) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, readHeader);
                    } else {
                        binder = SafeParcelReader.readIBinder(parcel, readHeader);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                if (binder != null) {
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.nearby.exposurenotification.internal.IPackageConfigurationCallback");
                    callback = localInterface instanceof PackageConfigurationCallback ? (PackageConfigurationCallback) localInterface
                            : new PackageConfigurationCallbackProxy(binder,
                            "com.google.android.gms.nearby.exposurenotification.internal.IPackageConfigurationCallback");
                }
                zzby request = new zzby();
                request.b = callback;
                return request;
            }
            // Single-binder layout whose binder resolves to a LongCallback. The result is a zzcc.
            case 7: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                LongCallback callback = null;
                IBinder binder = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    if (SafeParcelReader.getFieldId(readHeader) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, readHeader);
                    } else {
                        binder = SafeParcelReader.readIBinder(parcel, readHeader);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                if (binder != null) {
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.nearby.exposurenotification.internal.ILongCallback");
                    // LongCallbackProxy is built from the binder alone, whereas the other
                    // exposure-notification wrappers here also receive the descriptor string.
                    callback = localInterface instanceof LongCallback ? (LongCallback) localInterface : new LongCallbackProxy(binder);
                }
                zzcc request = new zzcc();
                request.b = callback;
                return request;
            }
            // Two-binder layout: id 1 resolves to a temporary exposure key history result listener
            // and id 2 to a temporary exposure key list callback. The result is a zzcg.
            case 8: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                TemporaryExposureKeyListCallback callback = null;
                IBinder binder = null;
                IBinder binder2 = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            binder = SafeParcelReader.readIBinder(parcel, readHeader);
                            break;
                        case 2:
                            binder2 = SafeParcelReader.readIBinder(parcel, readHeader);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                // Null when field 1 is absent. Otherwise an in-process
                // TemporaryExposureKeyHistoryResultListener is reused, or a new one is built
                // around the binder.
                TemporaryExposureKeyHistoryResultListener resultListener;
                if (binder == null) {
                    resultListener = null;
                } else {
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.nearby.exposurenotification.internal.ITemporaryExposureKeyHistoryResultListener");
                    resultListener = localInterface instanceof TemporaryExposureKeyHistoryResultListener ? (TemporaryExposureKeyHistoryResultListener) localInterface
                            : new TemporaryExposureKeyHistoryResultListener(binder,
                            "com.google.android.gms.nearby.exposurenotification.internal.ITemporaryExposureKeyHistoryResultListener");
                }
                if (binder2 != null) {
                    IInterface localInterface = binder2.queryLocalInterface("com.google.android.gms.nearby.exposurenotification.internal.ITemporaryExposureKeyListCallback");
                    callback = localInterface instanceof TemporaryExposureKeyListCallback ? (TemporaryExposureKeyListCallback) localInterface
                            : new TemporaryExposureKeyListCallbackProxy(binder2,
                            "com.google.android.gms.nearby.exposurenotification.internal.ITemporaryExposureKeyListCallback");
                }
                zzcg request = new zzcg();
                // Here the listener goes to c and the callback to b, whereas kinds 3 and 4 put
                // their listener in d. Each result class has its own placement.
                request.c = resultListener;
                request.b = callback;
                return request;
            }
            // Reads the same layout and descriptor as kind 7 and differs only in building a zzck.
            // A parcel written for either kind therefore parses under the other without any error.
            case 9: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                LongCallback callback = null;
                IBinder binder = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    if (SafeParcelReader.getFieldId(readHeader) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, readHeader);
                    } else {
                        binder = SafeParcelReader.readIBinder(parcel, readHeader);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                if (binder != null) {
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.nearby.exposurenotification.internal.ILongCallback");
                    callback = localInterface instanceof LongCallback ? (LongCallback) localInterface : new LongCallbackProxy(binder);
                }
                zzck request = new zzck();
                request.b = callback;
                return request;
            }
            // Two-binder layout: id 1 resolves to a BooleanResultListener and id 2 to a
            // BooleanCallback. The result is a zzeb with the listener in c and the callback in b.
            case 10: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                BooleanCallback callback = null;
                IBinder binder = null;
                IBinder binder2 = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            binder = SafeParcelReader.readIBinder(parcel, readHeader);
                            break;
                        case 2:
                            binder2 = SafeParcelReader.readIBinder(parcel, readHeader);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                BooleanResultListener resultListener;
                if (binder == null) {
                    resultListener = null;
                } else {
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.nearby.exposurenotification.internal.IBooleanResultListener");
                    resultListener = localInterface instanceof BooleanResultListener ? (BooleanResultListener) localInterface
                            : new BooleanResultListener(binder,
                            "com.google.android.gms.nearby.exposurenotification.internal.IBooleanResultListener");
                }
                if (binder2 != null) {
                    IInterface localInterface = binder2.queryLocalInterface("com.google.android.gms.nearby.exposurenotification.internal.IBooleanCallback");
                    callback = localInterface instanceof BooleanCallback ? (BooleanCallback) localInterface
                            : new BooleanCallbackProxy(binder2,
                            "com.google.android.gms.nearby.exposurenotification.internal.IBooleanCallback");
                }
                zzeb request = new zzeb();
                request.c = resultListener;
                request.b = callback;
                return request;
            }
            // Widest assigned-field layout, with six fields: id 1 is a list of
            // TemporaryExposureKey, id 2 a status-callback binder, id 3 a list of
            // ParcelFileDescriptor, id 4 an ExposureConfiguration, id 5 a string and id 6 a key
            // file supplier binder.
            case 11: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                DiagnosisKeyFileSupplier supplier = null;
                ArrayList<TemporaryExposureKey> arrayList = null;
                IBinder binder = null;
                ArrayList<ParcelFileDescriptor> arrayList2 = null;
                ExposureConfiguration exposureConfiguration = null;
                String s = null;
                IBinder binder2 = null;
                // Ids 2 and 6 are both binders but are resolved differently after the loop. Id 2
                // goes through IStatusCallback.Stub.asInterface, and id 6 through a manual
                // local-or-wrapper lookup.
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            // createTypedList reads a list whose entries are each rebuilt by the
                            // given CREATOR. An absent field leaves the list null rather than
                            // empty.
                            arrayList = SafeParcelReader.createTypedList(parcel, readHeader, TemporaryExposureKey.CREATOR);
                            break;
                        case 2:
                            binder = SafeParcelReader.readIBinder(parcel, readHeader);
                            break;
                        case 3:
                            // Each entry is rebuilt by ParcelFileDescriptor.CREATOR, and the list
                            // is passed on in d exactly as read.
                            arrayList2 = SafeParcelReader.createTypedList(parcel, readHeader, ParcelFileDescriptor.CREATOR);
                            break;
                        case 4:
                            exposureConfiguration = SafeParcelReader.createParcelable(parcel, readHeader, ExposureConfiguration.CREATOR);
                            break;
                        case 5:
                            s = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 6:
                            binder2 = SafeParcelReader.readIBinder(parcel, readHeader);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                // IStatusCallback.Stub.asInterface follows the usual AIDL pattern. A null binder
                // gives null, a local implementation is returned as is, and any other binder is
                // wrapped in the generated proxy. That is why no explicit null check appears here
                // as it does in the other branches.
                IStatusCallback statusCallback = IStatusCallback.Stub.asInterface(binder);
                // The supplier binder at id 6 is resolved by hand under the
                // IDiagnosisKeyFileSupplier descriptor, with DiagnosisKeyFileSupplierProxy as the
                // wrapper for a binder from another process.
                if (binder2 != null) {
                    IInterface localInterface = binder2.queryLocalInterface("com.google.android.gms.nearby.exposurenotification.internal.IDiagnosisKeyFileSupplier");
                    supplier = localInterface instanceof DiagnosisKeyFileSupplier ? (DiagnosisKeyFileSupplier) localInterface
                            : new DiagnosisKeyFileSupplierProxy(binder2,
                            "com.google.android.gms.nearby.exposurenotification.internal.IDiagnosisKeyFileSupplier");
                }
                // All six values are assigned in field-id order to b through g. Any of them may be
                // null when its field was absent.
                zzef request = new zzef();
                request.b = arrayList;
                request.c = statusCallback;
                request.d = arrayList2;
                request.e = exposureConfiguration;
                request.f = s;
                request.g = supplier;
                return request;
            }
            // Layout with a status-callback binder at id 1 and a boolean at id 2. The result is a
            // zzej.
            case 12: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                // An absent field 2 reads as false, so once the result is built it cannot be told
                // apart from an explicit false.
                boolean b = false;
                IBinder binder = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            binder = SafeParcelReader.readIBinder(parcel, readHeader);
                            break;
                        case 2:
                            b = SafeParcelReader.readBoolean(parcel, readHeader);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                // Converted after the end check. A missing id 1 gives a null status callback.
                IStatusCallback statusCallback = IStatusCallback.Stub.asInterface(binder);
                zzej request = new zzej();
                request.b = statusCallback;
                request.c = b;
                return request;
            }
            // Single-binder layout resolved through IStatusCallback.Stub.asInterface. The result
            // is a zzen.
            case 13: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                IBinder binder = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    if (SafeParcelReader.getFieldId(readHeader) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, readHeader);
                    } else {
                        binder = SafeParcelReader.readIBinder(parcel, readHeader);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                IStatusCallback statusCallback = IStatusCallback.Stub.asInterface(binder);
                zzen request = new zzen();
                request.b = statusCallback;
                return request;
            }
            // Layout with a status-callback binder at id 1 and a DiagnosisKeysDataMapping at id 2.
            // The result is a zzer with the callback in b and the mapping in c.
            case 14: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                IBinder binder = null;
                DiagnosisKeysDataMapping diagnosisKeysDataMapping = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            binder = SafeParcelReader.readIBinder(parcel, readHeader);
                            break;
                        case 2:
                            diagnosisKeysDataMapping = SafeParcelReader.createParcelable(parcel, readHeader, DiagnosisKeysDataMapping.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                IStatusCallback statusCallback = IStatusCallback.Stub.asInterface(binder);
                zzer request = new zzer();
                request.b = statusCallback;
                request.c = diagnosisKeysDataMapping;
                return request;
            }
            // Field ids start at 3 here: id 3 is the status-callback binder and id 4 the
            // ExposureConfiguration. A field tagged 1 or 2 is skipped like any unknown id rather
            // than read.
            case 15: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                IBinder binder = null;
                ExposureConfiguration exposureConfiguration = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 3:
                            binder = SafeParcelReader.readIBinder(parcel, readHeader);
                            break;
                        case 4:
                            exposureConfiguration = SafeParcelReader.createParcelable(parcel, readHeader, ExposureConfiguration.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                // A missing id 3 gives a null status callback. The result is a zzev with the
                // callback in b and the configuration in c.
                IStatusCallback statusCallback = IStatusCallback.Stub.asInterface(binder);
                zzev request = new zzev();
                request.b = statusCallback;
                request.c = exposureConfiguration;
                return request;
            }
            // A single status-callback binder at id 1, the same layout as kind 13. The result is a
            // zzez.
            case 16: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                IBinder binder = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    if (SafeParcelReader.getFieldId(readHeader) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, readHeader);
                    } else {
                        binder = SafeParcelReader.readIBinder(parcel, readHeader);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                IStatusCallback statusCallback = IStatusCallback.Stub.asInterface(binder);
                zzez request = new zzez();
                request.b = statusCallback;
                return request;
            }
            // Constructor-built layout with eight fields: binders at ids 1, 2 and 5, a string at
            // 3, a byte array at 4, an int at 6, a zznv at 7 and a zzk at 8.
            case 17: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                IBinder binder = null;
                IBinder binder2 = null;
                String s = null;
                byte[] array = null;
                IBinder binder3 = null;
                zznv nearbyParams = null;
                zzk connectionOptions = null;
                // Primitive fields default to 0 when absent, so a missing id 6 and an explicit 0
                // produce the same result.
                int n = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            binder = SafeParcelReader.readIBinder(parcel, readHeader);
                            break;
                        case 2:
                            binder2 = SafeParcelReader.readIBinder(parcel, readHeader);
                            break;
                        case 3:
                            s = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 4:
                            array = SafeParcelReader.createByteArray(parcel, readHeader);
                            break;
                        case 5:
                            binder3 = SafeParcelReader.readIBinder(parcel, readHeader);
                            break;
                        case 6:
                            n = SafeParcelReader.readInt(parcel, readHeader);
                            break;
                        case 7:
                            nearbyParams = SafeParcelReader.createParcelable(parcel, readHeader, zznv.CREATOR);
                            break;
                        case 8:
                            connectionOptions = SafeParcelReader.createParcelable(parcel, readHeader, zzk.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                // Unlike the earlier branches, the values go through a constructor, and the three
                // binders are passed on raw rather than resolved to typed interfaces here. The
                // arguments follow field-id order, so a field added to the loop must also be added
                // at the matching position in this call.
                return new zzfj(binder, binder2, s, array, binder3, n, nearbyParams, connectionOptions);
            }
            // Layout with a binder at id 1 and a long at id 2. The result is a zzfn with the
            // listener in b and the long in c.
            case 18: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                // Defaults to 0L when id 2 is absent.
                long n = 0L;
                ResultListener resultListener = null;
                IBinder binder = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            binder = SafeParcelReader.readIBinder(parcel, readHeader);
                            break;
                        case 2:
                            n = SafeParcelReader.readLong(parcel, readHeader);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                if (binder != null) {
                    // This descriptor sits under the connection namespace rather than the
                    // exposure-notification one used in kinds 0 to 11. ResultListenerProxy is
                    // built from the binder alone.
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.nearby.internal.connection.IResultListener");
                    resultListener = localInterface instanceof ResultListener ? (ResultListener) localInterface : new ResultListenerProxy(binder);
                }
                zzfn request = new zzfn();
                request.b = resultListener;
                request.c = n;
                return request;
            }
            // Layout with no known fields. Every field present is skipped and only the header or
            // end check can fail, so any well-formed object yields a fresh zzfp.
            case 19: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    SafeParcelReader.getFieldId(readHeader);
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                return new zzfp();
            }
            // Layout with a string at id 1, an int at 2, a zznv at 3 and a zzk at 4. These are
            // passed to the zzjl constructor in that id order.
            case 20: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                String s = null;
                zzk connectionOptions = null;
                int n = 0;
                zznv nearbyParams = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            s = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 2:
                            n = SafeParcelReader.readInt(parcel, readHeader);
                            break;
                        case 3:
                            nearbyParams = SafeParcelReader.createParcelable(parcel, readHeader, zznv.CREATOR);
                            break;
                        case 4:
                            connectionOptions = SafeParcelReader.createParcelable(parcel, readHeader, zzk.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                return new zzjl(s, n, nearbyParams, connectionOptions);
            }
            // Layout with a string at id 1, three ints at ids 2 to 4, a zznv at 5 and a zzk at 6.
            case 21: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                String s = null;
                zznv nearbyParams = null;
                zzk connectionOptions = null;
                int n = 0;
                int n2 = 0;
                int n3 = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            s = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 2:
                            n = SafeParcelReader.readInt(parcel, readHeader);
                            break;
                        case 3:
                            n2 = SafeParcelReader.readInt(parcel, readHeader);
                            break;
                        case 4:
                            n3 = SafeParcelReader.readInt(parcel, readHeader);
                            break;
                        case 5:
                            nearbyParams = SafeParcelReader.createParcelable(parcel, readHeader, zznv.CREATOR);
                            break;
                        case 6:
                            connectionOptions = SafeParcelReader.createParcelable(parcel, readHeader, zzk.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                // Arguments follow field-id order: the ints from ids 2, 3 and 4 go in as n, n2 and
                // n3. Swapping two of these locals would swap values of the same type without any
                // compile error.
                return new zzkq(s, n, n2, n3, nearbyParams, connectionOptions);
            }
            // Eleven-field layout: strings at ids 1 to 3, booleans at 4 and 8, byte arrays at 5 to
            // 7, an int at 9, a zznv at 10 and a zzk at 11.
            case 22: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                String s = null;
                String s2 = null;
                String s3 = null;
                byte[] array = null;
                byte[] array2 = null;
                byte[] array3 = null;
                zznv nearbyParams = null;
                zzk connectionOptions = null;
                // Both booleans default to false when their ids are absent.
                boolean b = false;
                boolean b2 = false;
                int n = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            s = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 2:
                            s2 = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 3:
                            s3 = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 4:
                            b = SafeParcelReader.readBoolean(parcel, readHeader);
                            break;
                        case 5:
                            array = SafeParcelReader.createByteArray(parcel, readHeader);
                            break;
                        case 6:
                            array2 = SafeParcelReader.createByteArray(parcel, readHeader);
                            break;
                        case 7:
                            array3 = SafeParcelReader.createByteArray(parcel, readHeader);
                            break;
                        case 8:
                            b2 = SafeParcelReader.readBoolean(parcel, readHeader);
                            break;
                        case 9:
                            n = SafeParcelReader.readInt(parcel, readHeader);
                            break;
                        case 10:
                            nearbyParams = SafeParcelReader.createParcelable(parcel, readHeader, zznv.CREATOR);
                            break;
                        case 11:
                            connectionOptions = SafeParcelReader.createParcelable(parcel, readHeader, zzk.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                // Constructor arguments run in field-id order from 1 to 11. The booleans sit at
                // positions 4 and 8 with the three arrays between them, so the order matters as
                // much as the types.
                return new zzks(s, s2, s3, b, array, array2, array3, b2, n, nearbyParams, connectionOptions);
            }
            // Layout with two strings at ids 1 and 2 and a byte array at id 3. These are stored
            // into b, c and d of a zzku after construction.
            case 23: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                String s = null;
                String s2 = null;
                byte[] array = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            s = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 2:
                            s2 = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 3:
                            array = SafeParcelReader.createByteArray(parcel, readHeader);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                zzku request = new zzku();
                request.b = s;
                request.c = s2;
                request.d = array;
                return request;
            }
            // Layout with a string at id 1, an int at 2 and a byte array at 3, stored into b, c
            // and d of a zzkw. The int is 0 when id 2 is absent.
            case 24: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                String s = null;
                int n = 0;
                byte[] array = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            s = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 2:
                            n = SafeParcelReader.readInt(parcel, readHeader);
                            break;
                        case 3:
                            array = SafeParcelReader.createByteArray(parcel, readHeader);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                zzkw request = new zzkw();
                request.b = s;
                request.c = n;
                request.d = array;
                return request;
            }
            // Layout with a string at id 1, an int at 2, a byte array at 3, a second int at 4, a
            // zznv at 5 and a zzk at 6. These are passed to zzky in that order.
            case 25: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                String s = null;
                byte[] array = null;
                zznv nearbyParams = null;
                zzk connectionOptions = null;
                int n = 0;
                int n2 = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            s = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 2:
                            n = SafeParcelReader.readInt(parcel, readHeader);
                            break;
                        case 3:
                            array = SafeParcelReader.createByteArray(parcel, readHeader);
                            break;
                        case 4:
                            n2 = SafeParcelReader.readInt(parcel, readHeader);
                            break;
                        case 5:
                            nearbyParams = SafeParcelReader.createParcelable(parcel, readHeader, zznv.CREATOR);
                            break;
                        case 6:
                            connectionOptions = SafeParcelReader.createParcelable(parcel, readHeader, zzk.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                return new zzky(s, n, array, n2, nearbyParams, connectionOptions);
            }
            // Same four fields at the same ids as kind 20 (a string, an int, a zznv and a zzk),
            // but the result is a zzla instead of a zzjl.
            case 26: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                String s = null;
                zzk connectionOptions = null;
                int n = 0;
                zznv nearbyParams = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            s = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 2:
                            n = SafeParcelReader.readInt(parcel, readHeader);
                            break;
                        case 3:
                            nearbyParams = SafeParcelReader.createParcelable(parcel, readHeader, zznv.CREATOR);
                            break;
                        case 4:
                            connectionOptions = SafeParcelReader.createParcelable(parcel, readHeader, zzk.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                return new zzla(s, n, nearbyParams, connectionOptions);
            }
            // Layout with a string at id 1, an int at 2, a zzu at 3, a second int at 4 and a zzk
            // at 5. These are passed to zzlc in id order.
            case 27: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                String s = null;
                zzu connectionSettings = null;
                zzk connectionOptions = null;
                int n = 0;
                int n2 = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            s = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 2:
                            n = SafeParcelReader.readInt(parcel, readHeader);
                            break;
                        case 3:
                            connectionSettings = SafeParcelReader.createParcelable(parcel, readHeader, zzu.CREATOR);
                            break;
                        case 4:
                            n2 = SafeParcelReader.readInt(parcel, readHeader);
                            break;
                        case 5:
                            connectionOptions = SafeParcelReader.createParcelable(parcel, readHeader, zzk.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                return new zzlc(s, n, connectionSettings, n2, connectionOptions);
            }
            // Layout with strings at ids 1 to 3, a BluetoothDevice at 4, a byte array at 5, an int
            // at 6 and a zzk at 7. These are passed to zzle in id order.
            case 28: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                String s = null;
                String s2 = null;
                String s3 = null;
                BluetoothDevice bluetoothDevice = null;
                byte[] array = null;
                zzk connectionOptions = null;
                int n = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            s = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 2:
                            s2 = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 3:
                            s3 = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 4:
                            // BluetoothDevice is rebuilt through the platform's own CREATOR, like
                            // any other nested Parcelable field.
                            bluetoothDevice = SafeParcelReader.createParcelable(parcel, readHeader, BluetoothDevice.CREATOR);
                            break;
                        case 5:
                            array = SafeParcelReader.createByteArray(parcel, readHeader);
                            break;
                        case 6:
                            n = SafeParcelReader.readInt(parcel, readHeader);
                            break;
                        case 7:
                            connectionOptions = SafeParcelReader.createParcelable(parcel, readHeader, zzk.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                return new zzle(s, s2, s3, bluetoothDevice, array, n, connectionOptions);
            }
            // Reached for every kind outside 0 to 28: a string at id 1, an int at 2 and a zzk at
            // 3, producing a zzlg. Because this is the default, a mistyped kind reads this layout
            // instead of failing.
            default: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                String s = null;
                int n = 0;
                zzk connectionOptions = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            s = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 2:
                            n = SafeParcelReader.readInt(parcel, readHeader);
                            break;
                        case 3:
                            connectionOptions = SafeParcelReader.createParcelable(parcel, readHeader, zzk.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                return new zzlg(s, n, connectionOptions);
            }
        }
    }

    /**
     * Allocates an array of length i typed to the class createFromParcel builds for this kind;
     * Parcel calls this when reading arrays of Parcelables. The elements start as null, and a
     * negative i throws NegativeArraySizeException.
     */
    @Override
    public final Object[] newArray(int i) {
        // The mapping mirrors createFromParcel case by case. If the two ever disagree, storing a
        // read object into the returned array fails with ArrayStoreException.
        switch (kind) {
            case 0:
                return new zzba[i];
            case 1:
                return new zzbe[i];
            case 2:
                return new zzbi[i];
            case 3:
                return new zzbm[i];
            case 4:
                return new zzbq[i];
            case 5:
                return new zzbu[i];
            case 6:
                return new zzby[i];
            case 7:
                return new zzcc[i];
            case 8:
                return new zzcg[i];
            case 9:
                return new zzck[i];
            case 10:
                return new zzeb[i];
            case 11:
                return new zzef[i];
            case 12:
                return new zzej[i];
            case 13:
                return new zzen[i];
            case 14:
                return new zzer[i];
            case 15:
                return new zzev[i];
            case 16:
                return new zzez[i];
            case 17:
                return new zzfj[i];
            case 18:
                return new zzfn[i];
            case 19:
                return new zzfp[i];
            case 20:
                return new zzjl[i];
            case 21:
                return new zzkq[i];
            case 22:
                return new zzks[i];
            case 23:
                return new zzku[i];
            case 24:
                return new zzkw[i];
            case 25:
                return new zzky[i];
            case 26:
                return new zzla[i];
            case 27:
                return new zzlc[i];
            case 28:
                return new zzle[i];
            // Matches the default branch of createFromParcel, so out-of-range kinds allocate zzlg
            // arrays.
            default:
                return new zzlg[i];
        }
    }
}
