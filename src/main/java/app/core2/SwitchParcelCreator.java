/*
 * Rebuilds objects from a Parcel for thirty classes, picking one by the type fixed at
 * construction; newArray uses the same index to make typed arrays, and the two switches pair each
 * index with the same class. Most branches read the safe-parcel layout: validateObjectHeader
 * returns the position where the object ends, a loop reads field headers up to it, dispatches on
 * field id, skips ids it does not use, and ensureAtEnd checks the end was hit exactly. Fields
 * absent from the parcel keep the defaults set before the loop. The remaining branches hand the
 * whole parcel to the class's own Parcel constructor or read it directly.
 */
package app.core2;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.dvbsi.AppInfoTable;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.metadata.flac.PictureFrame;
import com.google.android.exoplayer2.metadata.flac.VorbisComment;
import com.google.android.exoplayer2.metadata.icy.IcyHeaders;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;
import com.google.android.exoplayer2.metadata.id3.ApicFrame;
import com.google.android.exoplayer2.metadata.id3.BinaryFrame;
import com.google.android.exoplayer2.metadata.id3.ChapterFrame;
import com.google.android.exoplayer2.metadata.id3.ChapterTocFrame;
import com.google.android.exoplayer2.metadata.id3.CommentFrame;
import com.google.android.exoplayer2.metadata.id3.GeobFrame;
import com.google.android.exoplayer2.metadata.id3.InternalFrame;
import com.google.android.exoplayer2.metadata.id3.MlltFrame;
import com.google.android.exoplayer2.metadata.id3.PrivFrame;
import com.google.android.exoplayer2.metadata.id3.UrlLinkFrame;
import com.google.android.exoplayer2.metadata.scte35.SpliceNullCommand;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.games_v2.zzaf;
import com.google.android.gms.internal.games_v2.zzam;
import com.google.android.gms.internal.games_v2.zzq;
import com.google.android.gms.internal.games_v2.zzs;
import com.google.android.gms.internal.games_v2.zzx;
import com.google.android.gms.internal.location.zzba;
import com.google.android.gms.internal.location.zzbc;
import com.google.android.gms.libs.throttling.ThrottlingLimits;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.zzbo;

import java.util.List;

// One creator shared by several parcelable types, selected by type.
public final class SwitchParcelCreator implements Parcelable.Creator {
    /**
     * Values 0 to 28 select a named branch; any other value, negative ones included, selects the
     * default branch in both methods.
     */
    public final int type;

    /**
     * No range check is done, so an unknown index quietly builds the default-branch class instead
     * of failing.
     */
    public SwitchParcelCreator(int i) {
        this.type = i;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.type) {
            case 0:
                // The returned value is the parcel position just past this object's fields, used
                // as the loop bound and later by ensureAtEnd.
                int iValidateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                // Starting at null means a parcel without field 1 or 2 yields an object with null
                // for that member.
                Bundle bundleCreateBundle = null;
                IBinder iBinderReadIBinder = null;
                while (parcel.dataPosition() < iValidateObjectHeader) {
                    // The header packs the field id and its size; the id picks the member and the
                    // size lets skipUnknownField step over fields that are not read.
                    int header = SafeParcelReader.readHeader(parcel);
                    int fieldId = SafeParcelReader.getFieldId(header);
                    if (fieldId == 1) {
                        bundleCreateBundle = SafeParcelReader.createBundle(parcel, header);
                    } else if (fieldId != 2) {
                        // Any id other than 1 and 2 is skipped, so extra fields in the parcel do
                        // not stop reading.
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        iBinderReadIBinder = SafeParcelReader.readIBinder(parcel, header);
                    }
                }
                // Throws if the position is not exactly the end returned earlier, e.g. when a
                // field's size carried reading past the object.
                SafeParcelReader.ensureAtEnd(parcel, iValidateObjectHeader);
                return new zzaf(bundleCreateBundle, iBinderReadIBinder);
            case 1:
                int iValidateObjectHeader2 = SafeParcelReader.validateObjectHeader(parcel);
                // Fields 1 and 2 are both strings and map to the first and second constructor
                // arguments; each stays null when absent.
                String strCreateString = null;
                String strCreateString2 = null;
                while (parcel.dataPosition() < iValidateObjectHeader2) {
                    int header2 = SafeParcelReader.readHeader(parcel);
                    int fieldId2 = SafeParcelReader.getFieldId(header2);
                    if (fieldId2 == 1) {
                        strCreateString = SafeParcelReader.createString(parcel, header2);
                    } else if (fieldId2 != 2) {
                        SafeParcelReader.skipUnknownField(parcel, header2);
                    } else {
                        strCreateString2 = SafeParcelReader.createString(parcel, header2);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, iValidateObjectHeader2);
                return new zzam(strCreateString, strCreateString2);
            case 2:
                int iValidateObjectHeader3 = SafeParcelReader.validateObjectHeader(parcel);
                // Field 1 is an int defaulting to 0; field 2 is a nested zzx, the same class case
                // 4 builds, read through zzx.CREATOR.
                int iReadInt = 0;
                zzx zzxVar = null;
                while (parcel.dataPosition() < iValidateObjectHeader3) {
                    int header3 = SafeParcelReader.readHeader(parcel);
                    int fieldId3 = SafeParcelReader.getFieldId(header3);
                    if (fieldId3 == 1) {
                        iReadInt = SafeParcelReader.readInt(parcel, header3);
                    } else if (fieldId3 != 2) {
                        SafeParcelReader.skipUnknownField(parcel, header3);
                    } else {
                        zzxVar = SafeParcelReader.createParcelable(parcel, header3, zzx.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, iValidateObjectHeader3);
                return new zzq(iReadInt, zzxVar);
            case 3:
                int iValidateObjectHeader4 = SafeParcelReader.validateObjectHeader(parcel);
                // Only field 1 is read; every other id, including 2, is skipped.
                String strCreateString3 = null;
                while (parcel.dataPosition() < iValidateObjectHeader4) {
                    int header4 = SafeParcelReader.readHeader(parcel);
                    if (SafeParcelReader.getFieldId(header4) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header4);
                    } else {
                        strCreateString3 = SafeParcelReader.createString(parcel, header4);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, iValidateObjectHeader4);
                return new zzs(strCreateString3);
            case 4:
                int iValidateObjectHeader5 = SafeParcelReader.validateObjectHeader(parcel);
                Intent intent = null;
                while (parcel.dataPosition() < iValidateObjectHeader5) {
                    int header5 = SafeParcelReader.readHeader(parcel);
                    if (SafeParcelReader.getFieldId(header5) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header5);
                    } else {
                        // The Intent is read through Intent.CREATOR and stays null when field 1 is
                        // absent.
                        intent = SafeParcelReader.createParcelable(parcel, header5, Intent.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, iValidateObjectHeader5);
                return new zzx(intent);
            case 5:
                int iValidateObjectHeader6 = SafeParcelReader.validateObjectHeader(parcel);
                // The client list starts from the shared list zzba.m rather than null, so a parcel
                // without field 5 yields that list.
                List listZzm = zzba.m;
                LocationRequest locationRequest = null;
                String strCreateString4 = null;
                String strCreateString5 = null;
                String strCreateString6 = null;
                boolean zReadBoolean = false;
                boolean zReadBoolean2 = false;
                boolean zReadBoolean3 = false;
                boolean zReadBoolean4 = false;
                boolean zReadBoolean5 = false;
                // Field 14 defaults to Long.MAX_VALUE when it is absent.
                long j = Long.MAX_VALUE;
                while (parcel.dataPosition() < iValidateObjectHeader6) {
                    int header6 = SafeParcelReader.readHeader(parcel);
                    int fieldId4 = SafeParcelReader.getFieldId(header6);
                    // Ids 1 and 14 are tested first; 5 to 13 go through the inner switch, and ids
                    // 2 to 4, 0 and anything above 14 reach its default and are skipped.
                    if (fieldId4 == 1) {
                        locationRequest = SafeParcelReader.createParcelable(parcel, header6, LocationRequest.CREATOR);
                    } else if (fieldId4 == 14) {
                        j = SafeParcelReader.readLong(parcel, header6);
                    } else {
                        switch (fieldId4) {
                            case 5:
                                // Field 5 is a typed list of ClientIdentity read with its CREATOR,
                                // replacing the shared default list.
                                listZzm = SafeParcelReader.createTypedList(parcel, header6, ClientIdentity.CREATOR);
                                break;
                            case 6:
                                strCreateString4 = SafeParcelReader.createString(parcel, header6);
                                break;
                            case 7:
                                zReadBoolean = SafeParcelReader.readBoolean(parcel, header6);
                                break;
                            case 8:
                                zReadBoolean2 = SafeParcelReader.readBoolean(parcel, header6);
                                break;
                            case 9:
                                zReadBoolean3 = SafeParcelReader.readBoolean(parcel, header6);
                                break;
                            case 10:
                                strCreateString5 = SafeParcelReader.createString(parcel, header6);
                                break;
                            case 11:
                                zReadBoolean4 = SafeParcelReader.readBoolean(parcel, header6);
                                break;
                            case 12:
                                zReadBoolean5 = SafeParcelReader.readBoolean(parcel, header6);
                                break;
                            case 13:
                                strCreateString6 = SafeParcelReader.createString(parcel, header6);
                                break;
                            default:
                                SafeParcelReader.skipUnknownField(parcel, header6);
                                break;
                        }
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, iValidateObjectHeader6);
                // Arguments follow field id order 1, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, so the
                // list is second and the long from field 14 is last.
                return new zzba(locationRequest, listZzm, strCreateString4, zReadBoolean, zReadBoolean2, zReadBoolean3, strCreateString5, zReadBoolean4, zReadBoolean5, strCreateString6, j);
            case 6:
                int iValidateObjectHeader7 = SafeParcelReader.validateObjectHeader(parcel);
                zzba zzbaVar = null;
                IBinder iBinderReadIBinder2 = null;
                PendingIntent pendingIntent = null;
                IBinder iBinderReadIBinder3 = null;
                IBinder iBinderReadIBinder4 = null;
                // Field 1 defaults to 1, not 0, when it is absent.
                int iReadInt2 = 1;
                while (parcel.dataPosition() < iValidateObjectHeader7) {
                    int header7 = SafeParcelReader.readHeader(parcel);
                    // Ids 1 to 6 map to the six constructor arguments in the same order; any other
                    // id is skipped.
                    switch (SafeParcelReader.getFieldId(header7)) {
                        case 1:
                            iReadInt2 = SafeParcelReader.readInt(parcel, header7);
                            break;
                        case 2:
                            // Field 2 is a nested zzba, the same class case 5 builds, read through
                            // zzba.CREATOR.
                            zzbaVar = SafeParcelReader.createParcelable(parcel, header7, zzba.CREATOR);
                            break;
                        case 3:
                            iBinderReadIBinder2 = SafeParcelReader.readIBinder(parcel, header7);
                            break;
                        case 4:
                            pendingIntent = SafeParcelReader.createParcelable(parcel, header7, PendingIntent.CREATOR);
                            break;
                        case 5:
                            iBinderReadIBinder3 = SafeParcelReader.readIBinder(parcel, header7);
                            break;
                        case 6:
                            iBinderReadIBinder4 = SafeParcelReader.readIBinder(parcel, header7);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header7);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, iValidateObjectHeader7);
                return new zzbc(iReadInt2, zzbaVar, iBinderReadIBinder2, pendingIntent, iBinderReadIBinder3, iBinderReadIBinder4);
            case 7:
                // This and the other non-safe-parcel branches read their own layout in their
                // Parcel constructors; there is no header or end check here.
                return new Metadata(parcel);
            case 8:
                // The string is read before the int, so the parcel must hold the string first,
                // although the constructor takes the int first; the string passes through
                // Assertions.checkNotNull.
                String strCheckNotNull = Assertions.checkNotNull(parcel.readString());
                int i = parcel.readInt();
                return new AppInfoTable(i, strCheckNotNull);
            case 9:
                return new EventMessage(parcel);
            case 10:
                return new PictureFrame(parcel);
            case 11:
                return new VorbisComment(parcel);
            case 12:
                int iValidateObjectHeader8 = SafeParcelReader.validateObjectHeader(parcel);
                // Field 1 defaults to -1 when it is absent.
                int iReadInt3 = -1;
                while (parcel.dataPosition() < iValidateObjectHeader8) {
                    int header8 = SafeParcelReader.readHeader(parcel);
                    if (SafeParcelReader.getFieldId(header8) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header8);
                    } else {
                        iReadInt3 = SafeParcelReader.readInt(parcel, header8);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, iValidateObjectHeader8);
                return new ThrottlingLimits(iReadInt3);
            case 13:
                return new IcyHeaders(parcel);
            case 14:
                return new IcyInfo(parcel);
            case 15:
                int iValidateObjectHeader9 = SafeParcelReader.validateObjectHeader(parcel);
                // Defaults when absent: fields 1 and 2 are 1, field 3 is 0, field 4 is 1000 and
                // field 5 is null.
                int iReadInt4 = 1000;
                long jReadLong = 0;
                zzbo[] zzboVarArr = null;
                int iReadInt5 = 1;
                int iReadInt6 = 1;
                while (parcel.dataPosition() < iValidateObjectHeader9) {
                    int header9 = SafeParcelReader.readHeader(parcel);
                    int fieldId5 = SafeParcelReader.getFieldId(header9);
                    if (fieldId5 == 1) {
                        iReadInt5 = SafeParcelReader.readInt(parcel, header9);
                    } else if (fieldId5 == 2) {
                        iReadInt6 = SafeParcelReader.readInt(parcel, header9);
                    } else if (fieldId5 == 3) {
                        jReadLong = SafeParcelReader.readLong(parcel, header9);
                    } else if (fieldId5 == 4) {
                        iReadInt4 = SafeParcelReader.readInt(parcel, header9);
                    } else if (fieldId5 != 5) {
                        SafeParcelReader.skipUnknownField(parcel, header9);
                    } else {
                        // Field 5 is a typed array of zzbo, the same class case 17 builds, read
                        // through zzbo.CREATOR.
                        zzboVarArr = SafeParcelReader.createTypedArray(parcel, header9, zzbo.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, iValidateObjectHeader9);
                // Built with the no-argument constructor and then filled member by member: field 1
                // goes to b, 2 to c, 3 to d, 4 to e and 5 to f.
                LocationAvailability locationAvailability = new LocationAvailability();
                locationAvailability.e = iReadInt4;
                locationAvailability.b = iReadInt5;
                locationAvailability.c = iReadInt6;
                locationAvailability.d = jReadLong;
                locationAvailability.f = zzboVarArr;
                return locationAvailability;
            case 16:
                int iValidateObjectHeader10 = SafeParcelReader.validateObjectHeader(parcel);
                // Defaults when absent: field 1 is 102, 2 is 3600000, 3 is 600000, 5 is
                // Long.MAX_VALUE, 6 is Integer.MAX_VALUE, 7 is 0.0f, 8 is 0, and 4 and 9 are
                // false.
                int iReadInt7 = 102;
                long jReadLong2 = 3600000;
                long jReadLong3 = 600000;
                long jReadLong4 = 0;
                float fReadFloat = 0.0f;
                long jReadLong5 = Long.MAX_VALUE;
                int iReadInt8 = Integer.MAX_VALUE;
                boolean zReadBoolean6 = false;
                boolean zReadBoolean7 = false;
                while (parcel.dataPosition() < iValidateObjectHeader10) {
                    int header10 = SafeParcelReader.readHeader(parcel);
                    // Ids 1 to 9 each set one local; any other id is skipped.
                    switch (SafeParcelReader.getFieldId(header10)) {
                        case 1:
                            iReadInt7 = SafeParcelReader.readInt(parcel, header10);
                            break;
                        case 2:
                            jReadLong2 = SafeParcelReader.readLong(parcel, header10);
                            break;
                        case 3:
                            jReadLong3 = SafeParcelReader.readLong(parcel, header10);
                            break;
                        case 4:
                            zReadBoolean6 = SafeParcelReader.readBoolean(parcel, header10);
                            break;
                        case 5:
                            jReadLong5 = SafeParcelReader.readLong(parcel, header10);
                            break;
                        case 6:
                            iReadInt8 = SafeParcelReader.readInt(parcel, header10);
                            break;
                        case 7:
                            fReadFloat = SafeParcelReader.readFloat(parcel, header10);
                            break;
                        case 8:
                            jReadLong4 = SafeParcelReader.readLong(parcel, header10);
                            break;
                        case 9:
                            zReadBoolean7 = SafeParcelReader.readBoolean(parcel, header10);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header10);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, iValidateObjectHeader10);
                // Members are set from fields in id order b through j, so the float from field 7
                // lands in h and the long from field 8 in i.
                LocationRequest locationRequest2 = new LocationRequest();
                locationRequest2.b = iReadInt7;
                locationRequest2.c = jReadLong2;
                locationRequest2.d = jReadLong3;
                locationRequest2.e = zReadBoolean6;
                locationRequest2.f = jReadLong5;
                locationRequest2.g = iReadInt8;
                locationRequest2.h = fReadFloat;
                locationRequest2.i = jReadLong4;
                locationRequest2.j = zReadBoolean7;
                return locationRequest2;
            case 17:
                int iValidateObjectHeader11 = SafeParcelReader.validateObjectHeader(parcel);
                // Defaults when absent: the ints from fields 1 and 2 are 1 and the longs from
                // fields 3 and 4 are -1.
                long jReadLong6 = -1;
                int iReadInt9 = 1;
                long jReadLong7 = -1;
                int iReadInt10 = 1;
                while (parcel.dataPosition() < iValidateObjectHeader11) {
                    int header11 = SafeParcelReader.readHeader(parcel);
                    int fieldId6 = SafeParcelReader.getFieldId(header11);
                    if (fieldId6 == 1) {
                        iReadInt9 = SafeParcelReader.readInt(parcel, header11);
                    } else if (fieldId6 == 2) {
                        iReadInt10 = SafeParcelReader.readInt(parcel, header11);
                    } else if (fieldId6 == 3) {
                        jReadLong6 = SafeParcelReader.readLong(parcel, header11);
                    } else if (fieldId6 != 4) {
                        SafeParcelReader.skipUnknownField(parcel, header11);
                    } else {
                        jReadLong7 = SafeParcelReader.readLong(parcel, header11);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, iValidateObjectHeader11);
                // Arguments follow field id order 1, 2, 3, 4: two ints, then two longs.
                return new zzbo(iReadInt9, iReadInt10, jReadLong6, jReadLong7);
            case 18:
                return new ApicFrame(parcel);
            case 19:
                return new BinaryFrame(parcel);
            case 20:
                return new ChapterFrame(parcel);
            case 21:
                return new ChapterTocFrame(parcel);
            case 22:
                return new CommentFrame(parcel);
            case 23:
                return new GeobFrame(parcel);
            case 24:
                return new InternalFrame(parcel);
            case 25:
                return new MlltFrame(parcel);
            case 26:
                return new PrivFrame(parcel);
            case 27:
                return new UrlLinkFrame(parcel);
            case 28:
                // Nothing is read from the parcel, so its position does not move for this type.
                return new SpliceNullCommand();
            default:
                // Reached for any type outside 0 to 28; field 1 is a long, 2 an int and 3 a long,
                // all defaulting to 0.
                int iValidateObjectHeader12 = SafeParcelReader.validateObjectHeader(parcel);
                int iReadInt11 = 0;
                long jReadLong8 = 0;
                long jReadLong9 = 0;
                while (parcel.dataPosition() < iValidateObjectHeader12) {
                    int header12 = SafeParcelReader.readHeader(parcel);
                    int fieldId7 = SafeParcelReader.getFieldId(header12);
                    if (fieldId7 == 1) {
                        jReadLong8 = SafeParcelReader.readLong(parcel, header12);
                    } else if (fieldId7 == 2) {
                        iReadInt11 = SafeParcelReader.readInt(parcel, header12);
                    } else if (fieldId7 != 3) {
                        SafeParcelReader.skipUnknownField(parcel, header12);
                    } else {
                        jReadLong9 = SafeParcelReader.readLong(parcel, header12);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, iValidateObjectHeader12);
                // The class is written out in full because a different zzaf is imported for case
                // 0; the arguments follow field order 1, 2, 3.
                return new com.google.android.gms.measurement.internal.zzaf(jReadLong8, iReadInt11, jReadLong9);
        }
    }

    /**
     * Returns an array of length i of the class createFromParcel builds for the same type, with
     * every element null.
     */
    @Override
    public final Object[] newArray(int i) {
        switch (this.type) {
            case 0:
                return new zzaf[i];
            case 1:
                return new zzam[i];
            case 2:
                return new zzq[i];
            case 3:
                return new zzs[i];
            case 4:
                return new zzx[i];
            case 5:
                return new zzba[i];
            case 6:
                return new zzbc[i];
            case 7:
                return new Metadata[i];
            case 8:
                return new AppInfoTable[i];
            case 9:
                return new EventMessage[i];
            case 10:
                return new PictureFrame[i];
            case 11:
                return new VorbisComment[i];
            case 12:
                return new ThrottlingLimits[i];
            case 13:
                return new IcyHeaders[i];
            case 14:
                return new IcyInfo[i];
            case 15:
                return new LocationAvailability[i];
            case 16:
                return new LocationRequest[i];
            case 17:
                return new zzbo[i];
            case 18:
                return new ApicFrame[i];
            case 19:
                return new BinaryFrame[i];
            case 20:
                return new ChapterFrame[i];
            case 21:
                return new ChapterTocFrame[i];
            case 22:
                return new CommentFrame[i];
            case 23:
                return new GeobFrame[i];
            case 24:
                return new InternalFrame[i];
            case 25:
                return new MlltFrame[i];
            case 26:
                return new PrivFrame[i];
            case 27:
                return new UrlLinkFrame[i];
            case 28:
                return new SpliceNullCommand[i];
            default:
                // Must stay the same class as createFromParcel's default branch, so arrays and
                // elements for unknown indexes agree.
                return new com.google.android.gms.measurement.internal.zzaf[i];
        }
    }
}
