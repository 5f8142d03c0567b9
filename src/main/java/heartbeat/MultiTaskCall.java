/*
 * Serves several unrelated interfaces from one class, with the int type choosing the branch inside
 * each shared method. As a RemoteCall, accept makes a binder transaction to the App Set service
 * (type 1) or a games service (other types) and completes the given TaskCompletionSource; runTask
 * wires the type6 instance into a read call. As an encoder, encode either packs digit pairs and
 * single characters (type 12) or packs 6-bit values four at a time through decodeChunk. Other
 * methods resolve billing classes by reflection, lazily create a shared SdkSingleton, rewrap named
 * component descriptors and return typed values from zza.
 */
package heartbeat;

import app.encoding.EncodingUtils;

import app.core.ServiceHolder;

import app.billing.IoUtils;
import app.billing.UrlChecks;

import app.core2.TransactionCodes;
import app.core2.TransactionHandler;

import app.sdk.SdkSingleton;

import app.dispatch.ProcessorStep;
import app.dispatch.StepConstants;

import app.appset.AppSetCallback;
import app.appset.AppSetClient;
import app.appset.AppSetConstants;
import app.appset.AppSetListener;
import app.appset.AppSetService;

import app.binder.BinderProxy;

import app.components.ComponentDescriptor;
import app.components.ComponentResolver;

import app.describe.Describable;

import app.encoder.EncoderContext;
import app.encoder.EncodingHandler;

import app.games.GamesClientImpl;
import app.games.GamesService;

import app.registry.ComponentWrapper;

import app.safety.CrashGuard;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.facebook.FacebookSdk;
import com.google.android.gms.appset.zza;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.games.GamesStatusUtils;
import com.google.android.gms.internal.measurement.g1;
import com.google.android.gms.internal.measurement.i1;
import com.google.android.gms.internal.measurement.m1_2;
import com.google.android.gms.internal.measurement.n1_2;
import com.google.android.gms.internal.measurement.p1_2;
import com.google.android.gms.internal.measurement.t1_2;
import com.google.android.gms.internal.measurement.u1;
import com.google.android.gms.internal.measurement.v1_2;
import com.google.android.gms.internal.measurement.w1_2;
import com.google.android.gms.internal.measurement.x1_2;
import com.google.android.gms.internal.measurement.y1_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;
import com.google.firebase.components.ComponentRegistrar;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class MultiTaskCall implements RemoteCall, TransactionHandler, ComponentResolver, Describable, EncodingHandler, ProcessorStep {
    /**
     * There is one shared instance per type value; type is final, so each instance always takes
     * the same branch in accept, encode and zza.
     */
    public static final MultiTaskCall type4 = new MultiTaskCall(4);
    public static final MultiTaskCall type5 = new MultiTaskCall(5);
    public static final MultiTaskCall type6 = new MultiTaskCall(6);
    public static final MultiTaskCall type7 = new MultiTaskCall(7);
    public static final MultiTaskCall type8 = new MultiTaskCall(8);
    public static final MultiTaskCall type10 = new MultiTaskCall(10);
    public static final MultiTaskCall type14 = new MultiTaskCall(14);
    public static final MultiTaskCall type15 = new MultiTaskCall(15);
    public static final MultiTaskCall type16 = new MultiTaskCall(16);
    public static final MultiTaskCall type17 = new MultiTaskCall(17);
    public static final MultiTaskCall type18 = new MultiTaskCall(18);
    public static final MultiTaskCall type19 = new MultiTaskCall(19);
    public static final MultiTaskCall type20 = new MultiTaskCall(20);
    public static final MultiTaskCall type21 = new MultiTaskCall(21);
    public static final MultiTaskCall type22 = new MultiTaskCall(22);
    public static final MultiTaskCall type23 = new MultiTaskCall(23);
    public static final MultiTaskCall type24 = new MultiTaskCall(24);
    public static final MultiTaskCall type25 = new MultiTaskCall(25);
    public static final MultiTaskCall type26 = new MultiTaskCall(26);
    public static final MultiTaskCall type27 = new MultiTaskCall(27);
    public static final MultiTaskCall type28 = new MultiTaskCall(28);
    public static final MultiTaskCall type29 = new MultiTaskCall(29);
    public final int type;

    /**
     * The listener argument is ignored; this instance always takes the App Set transaction in
     * accept (type 1).
     */
    public MultiTaskCall(AppSetListener listener) {
        this.type = 1;
    }

    public MultiTaskCall(int type) {
        this.type = type;
    }

    /**
     * Resolves SkuDetailsParams and its Builder by name and returns null unless both classes and
     * all four methods are found. When CrashGuard has UrlChecks disabled, both the store into
     * UrlChecks.cached and the read back are skipped, so the result is null even after successful
     * lookups. Errors on either access go to CrashGuard.handleError.
     */
    public static UrlChecks loadSkuDetailsParams() {
        Class clazz = IoUtils.findClass("com.android.billingclient.api.SkuDetailsParams");
        Class clazz2 = IoUtils.findClass("com.android.billingclient.api.SkuDetailsParams$Builder");
        UrlChecks result = null;
        if (clazz != null && clazz2 != null) {
            Method method = IoUtils.findMethod(clazz, "newBuilder");
            Method method2 = IoUtils.findMethod(clazz2, "setType", String.class);
            Method method3 = IoUtils.findMethod(clazz2, "setSkusList", List.class);
            Method method4 = IoUtils.findMethod(clazz2, "build");
            if (method != null && method2 != null && method3 != null && method4 != null) {
                UrlChecks urlChecks = new UrlChecks(clazz, clazz2, method, method2, method3, method4);
                if (!CrashGuard.isDisabled(UrlChecks.class)) {
                    try {
                        UrlChecks.cached = urlChecks;
                    } catch (Throwable e) {
                        CrashGuard.handleError(UrlChecks.class, e);
                    }
                }
                if (!CrashGuard.isDisabled(UrlChecks.class)) {
                    try {
                        // The result is read back from the static cache rather than taken from the
                        // local, so the caller gets whatever UrlChecks.cached holds after the
                        // store.
                        result = UrlChecks.cached;
                    } catch (Throwable e10) {
                        CrashGuard.handleError(UrlChecks.class, e10);
                    }
                }
            }
        }
        return result;
    }

    // Packs up to four 6-bit values into up to three 8-bit characters.
    public static String decodeChunk(StringBuilder stringBuilder) {
        char c10;
        char c4;
        char c7;
        int length = stringBuilder.length();
        // An empty builder throws; for lengths above four, only the first four values are used.
        if (length != 0) {
            char cCharAt = stringBuilder.charAt(0);
            if (length >= 2) {
                c10 = stringBuilder.charAt(1);
            } else {
                // Missing positions count as 0, so a short chunk is padded with zero bits before
                // packing.
                c10 = 0;
            }
            if (length >= 3) {
                c4 = stringBuilder.charAt(2);
            } else {
                c4 = 0;
            }
            if (length >= 4) {
                c7 = stringBuilder.charAt(3);
            } else {
                c7 = 0;
            }
            // Each value supplies six bits of a 24-bit group, with the first value highest ('\f'
            // is 12). Example: values 1, 2, 3, 4 give i = 262144 + 8192 + 192 + 4 = 270532, which
            // splits into bytes 4, 32 and 196.
            int i = (c10 << '\f') + (cCharAt << 18) + (c4 << 6) + c7;
            char c14 = (char) ((i >> 16) & 255);
            char c15 = (char) ((i >> 8) & 255);
            char c16 = (char) (i & 255);
            StringBuilder sb2 = new StringBuilder(3);
            sb2.append(c14);
            // One value yields one character, two yield two, and three or four yield three. The
            // dropped bytes hold only padding bits from the zero fill.
            if (length >= 2) {
                sb2.append(c15);
            }
            if (length >= 3) {
                sb2.append(c16);
            }
            return sb2.toString();
        } else {
            throw new IllegalStateException("StringBuilder must not be empty");
        }
    }

    @Override
    public Task runTask(GoogleApi googleApi) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        // This ignores the instance's own type and always submits type6. So accept runs the
        // transaction with code 9010, and the task's result is the Intent read from the reply.
        builder.run(type6);
        builder.setMethodKey(6714);
        return googleApi.doRead(builder.build());
    }

    @Override
    public void accept(Object o, Object o2) throws RemoteException {
        // o is the connected client and o2 the TaskCompletionSource for the result. Both casts are
        // unchecked, so an argument that doesn't match the branch throws ClassCastException.
        switch (type) {
            case 1:
                AppSetClient appSetClient = (AppSetClient) o;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) o2;
                AppSetService appSetService = (AppSetService) appSetClient.getService();
                // The reply arrives later through AppSetCallback, which holds the
                // TaskCompletionSource, so this case never sets a result itself.
                Parcelable request = new zza(null, null);
                AppSetCallback appSetCallback = new AppSetCallback(taskCompletionSource, 0);
                Parcel parcelObtain = Parcel.obtain();
                parcelObtain.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetService");
                int value = AppSetConstants.VALUE;
                parcelObtain.writeInt(1);
                request.writeToParcel(parcelObtain, 0);
                parcelObtain.writeStrongBinder(appSetCallback);
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    // readException rethrows any exception the service wrote into the reply. The
                    // finally block recycles both parcels whether the call succeeds or throws.
                    appSetService.binder.transact(1, parcelObtain, parcelObtain2, 0);
                    parcelObtain2.readException();
                } finally {
                    parcelObtain.recycle();
                    parcelObtain2.recycle();
                }
                return;
            case 4:
                TaskCompletionSource taskCompletionSource2 = (TaskCompletionSource) o2;
                GamesClientImpl gamesClient = (GamesClientImpl) o;
                // Only this case catches SecurityException, routing it into the task through
                // GamesStatusUtils; in cases 5, 6 and the default such an exception reaches the
                // caller.
                try {
                    BinderProxy service = (GamesService) gamesClient.getService();
                    Parcel parcelTransact = service.transact(9005, service.newRequestParcel());
                    Intent intent = (Intent) TransactionCodes.readParcelable(parcelTransact, Intent.CREATOR);
                    // The reply parcel is recycled only after the Intent has been read out of it.
                    parcelTransact.recycle();
                    taskCompletionSource2.setResult(intent);
                    return;
                } catch (SecurityException e) {
                    GamesStatusUtils.zza(taskCompletionSource2, e);
                    return;
                }
            case 5:
                TaskCompletionSource taskCompletionSource3 = (TaskCompletionSource) o2;
                BinderProxy service2 = (GamesService) ((GamesClientImpl) o).getService();
                Parcel parcelTransact2 = service2.transact(9003, service2.newRequestParcel());
                Intent intent2 = (Intent) TransactionCodes.readParcelable(parcelTransact2, Intent.CREATOR);
                parcelTransact2.recycle();
                taskCompletionSource3.setResult(intent2);
                return;
            case 6:
                TaskCompletionSource taskCompletionSource4 = (TaskCompletionSource) o2;
                BinderProxy service3 = (GamesService) ((GamesClientImpl) o).getService();
                Parcel parcelTransact3 = service3.transact(9010, service3.newRequestParcel());
                Intent intent3 = (Intent) TransactionCodes.readParcelable(parcelTransact3, Intent.CREATOR);
                parcelTransact3.recycle();
                taskCompletionSource4.setResult(intent3);
                return;
            // Every type other than 1, 4, 5 and 6 lands here; the task's result is the int read
            // from the reply, boxed as Integer.
            default:
                TaskCompletionSource taskCompletionSource5 = (TaskCompletionSource) o2;
                BinderProxy service4 = (GamesService) ((GamesClientImpl) o).getService();
                Parcel parcelTransact4 = service4.transact(12036, service4.newRequestParcel());
                int i = parcelTransact4.readInt();
                parcelTransact4.recycle();
                taskCompletionSource5.setResult(Integer.valueOf(i));
                return;
        }
    }

    @Override
    public void encode(EncoderContext encoderContext) {
        switch (type) {
            case 12:
                // Counts the run of digits starting at pos without moving pos. The iLength <
                // length checks stop at the end of msg, where the character is taken as 0.
                int i = encoderContext.pos;
                String str = encoderContext.msg;
                int length = str.length();
                int iLength = i;
                int i2 = 0;
                char cCharAt = iLength < length
                        ? str.charAt(iLength)
                        : (char) 0;
                while (EncodingUtils.isDigit(cCharAt) && iLength < length) {
                    i2++;
                    iLength++;
                    if (iLength < length) {
                        cCharAt = str.charAt(iLength);
                    }
                }
                // With fewer than two digits, lookAhead (called with 0) decides what happens. A
                // result of 0 writes one character here; results 1 to 5 write a marker value and
                // set newMode; any other result throws.
                if (i2 < 2) {
                    int cCharAt2 = encoderContext.nextChar();
                    int iLookAhead = EncodingUtils.lookAhead(
                            str,
                            encoderContext.pos, 0);
                    if (iLookAhead == 0) {
                        // Characters that isExtended accepts are split in two: 235, then the value
                        // minus 127, so 200 becomes 235 and 73. Others are written as value plus
                        // one, so 'A' (65) becomes 66. pos is advanced by hand after nextChar.
                        if (EncodingUtils.isExtended((char) cCharAt2)) {
                            encoderContext.writeChar((char) 235);
                            encoderContext.writeChar((char) (cCharAt2 - 127));
                            encoderContext.pos++;
                        } else {
                            encoderContext.writeChar((char) (cCharAt2 + 1));
                            encoderContext.pos++;
                        }
                    } else if (iLookAhead == 1) {
                        encoderContext.writeChar((char) 230);
                        encoderContext.newMode = 1;
                    } else if (iLookAhead == 2) {
                        encoderContext.writeChar((char) 239);
                        encoderContext.newMode = 2;
                    } else if (iLookAhead == 3) {
                        encoderContext.writeChar((char) 238);
                        encoderContext.newMode = 3;
                    } else if (iLookAhead == 4) {
                        encoderContext.writeChar((char) 240);
                        encoderContext.newMode = 4;
                    } else {
                        if (iLookAhead != 5) {
                            throw new IllegalStateException("Illegal mode: " + iLookAhead);
                        }
                        encoderContext.writeChar((char) 231);
                        encoderContext.newMode = 5;
                    }
                    return;
                }
                // With two or more digits, the first pair becomes one character, 130 plus the
                // two-digit number: "42" gives 172. pos then moves past both digits.
                char cCharAt3 = str.charAt(encoderContext.pos);
                char cCharAt4 = str.charAt(encoderContext.pos + 1);
                if (!EncodingUtils.isDigit(cCharAt3)
                        || !EncodingUtils.isDigit(cCharAt4)) {
                    throw new IllegalArgumentException("not digits: " + cCharAt3 + cCharAt4);
                }
                encoderContext.writeChar((char) ((cCharAt4 - '0') + ((cCharAt3 - '0') * 10) + 130));
                encoderContext.pos += 2;
                return;
            default:
                // sb2 collects 6-bit values: characters 32 to 63 are kept as is, and 64 to 94 lose
                // 64, so 'A' (65) becomes 1. Anything else is rejected through illegalCharacter.
                StringBuilder sb2 = new StringBuilder();
                while (encoderContext.hasMore()) {
                    int next = encoderContext.nextChar();
                    if (next < 32 || next > 63) {
                        if (next < 64 || next > 94) {
                            EncodingUtils.illegalCharacter((char) next);
                            throw null;
                        }
                        sb2.append((char) (next - 64));
                    } else {
                        sb2.append((char) next);
                    }
                    encoderContext.pos++;
                    // Every four values are packed into three characters and removed from sb2.
                    // After each full group, lookAhead decides whether to continue, and any result
                    // other than 4 ends the loop with newMode 0.
                    if (sb2.length() >= 4) {
                        encoderContext.codewords.append(decodeChunk(sb2));
                        sb2.delete(0, 4);
                        if (EncodingUtils.lookAhead(
                                encoderContext.msg,
                                encoderContext.pos,
                                4) != 4) {
                            encoderContext.newMode = 0;
                            break;
                        }
                    }
                }
                // Value 31 is appended after the loop. The loop leaves at most three values, so
                // length2 is 1 to 4 with the 31 counted.
                sb2.append((char) 31);
                try {
                    int length2 = sb2.length();
                    if (length2 != 0) {
                        // This branch runs when only the 31 is buffered. The symbol size is fitted
                        // to the codewords so far and enlarged by one if the unread characters
                        // exceed the free space. Nothing more is written when those characters fit
                        // and at most two codewords are free.
                        if (length2 == 1) {
                            encoderContext.updateSymbolInfo(encoderContext.codewords.length());
                            int dataCapacity = encoderContext.symbolInfo.limit - encoderContext.codewords.length();
                            // iSkipAtEnd is the number of characters still unread, not counting
                            // those recorded in skipped.
                            int iSkipAtEnd = (encoderContext.msg.length() - encoderContext.skipped) - encoderContext.pos;
                            if (iSkipAtEnd > dataCapacity) {
                                encoderContext.updateSymbolInfo(encoderContext.codewords.length() + 1);
                                dataCapacity = encoderContext.symbolInfo.limit - encoderContext.codewords.length();
                            }
                            if (iSkipAtEnd <= dataCapacity && dataCapacity <= 2) {
                                return;
                            }
                        }
                        if (length2 <= 4) {
                            // i3 is the number of real values before the 31. z marks a short tail
                            // of at most two values at the end of input that is not to be packed.
                            int i3 = length2 - 1;
                            String strDecodeChunk = decodeChunk(sb2);
                            boolean z = !encoderContext
                                    .hasMore() && i3 <= 2;
                            // If a symbol fitted for codewords plus i3 still has three or more
                            // free codewords, it is refitted for the whole packed chunk and z is
                            // cleared, so the chunk is written.
                            if (i3 <= 2) {
                                encoderContext.updateSymbolInfo(encoderContext.codewords.length() + i3);
                                if (encoderContext.symbolInfo.limit
                                        - encoderContext.codewords.length() >= 3) {
                                    encoderContext.updateSymbolInfo(
                                            encoderContext.codewords.length()
                                                    + strDecodeChunk.length());
                                    z = false;
                                }
                            }
                            if (!z) {
                                encoderContext.codewords.append(strDecodeChunk);
                                return;
                            } else {
                                // Otherwise the chunk is dropped: symbolInfo is cleared and pos
                                // moves back i3. For example, a final value 1 plus 31 (i3 = 1)
                                // with fewer than three free codewords puts pos one step back, so
                                // that character is unread again.
                                encoderContext.symbolInfo = null;
                                encoderContext.pos -= i3;
                                return;
                            }
                        }
                        throw new IllegalStateException("Count must not exceed 4");
                    }
                    return;
                } finally {
                    encoderContext.newMode = 0;
                }
        }
    }

    @Override
    public Object create(ServiceHolder serviceHolder) {
        // Delegates entirely to AnalyticsConnectorRegistrar.zza with the given holder.
        return AnalyticsConnectorRegistrar.zza(serviceHolder);
    }

    /**
     * Returns the shared SdkSingleton, creating and storing one on first use. The first read takes
     * no lock and returns any existing instance, even before FacebookSdk is initialized. Creation
     * happens only inside the lock and only once FacebookSdk reports initialized; otherwise this
     * returns null. When CrashGuard has SdkSingleton disabled, reads and the store are skipped, so
     * each call past the check builds a new instance that is not stored.
     */
    public SdkSingleton getSingleton() {
        SdkSingleton instance;
        if (CrashGuard.isDisabled(SdkSingleton.class)) {
            instance = null;
        } else {
            try {
                instance = SdkSingleton.instance;
            } catch (Throwable th) {
                CrashGuard.handleError(SdkSingleton.class, th);
                instance = null;
            }
        }
        if (instance == null) {
            // Second read under the class monitor, so concurrent callers on any MultiTaskCall
            // create at most one SdkSingleton.
            synchronized (MultiTaskCall.class) {
                if (!FacebookSdk.isInitialized()) {
                    return null;
                }
                if (!CrashGuard.isDisabled(SdkSingleton.class)) {
                    try {
                        instance = SdkSingleton.instance;
                    } catch (Throwable th2) {
                        CrashGuard.handleError(SdkSingleton.class, th2);
                    }
                }
                if (instance == null) {
                    instance = new SdkSingleton();
                    if (!CrashGuard.isDisabled(SdkSingleton.class)) {
                        try {
                            SdkSingleton.instance = instance;
                        } catch (Throwable th3) {
                            CrashGuard.handleError(SdkSingleton.class, th3);
                        }
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Returns a list with the same size and order as the registrar's components. A descriptor with
     * a non-null name is rebuilt with the same name, deps, provides, type, order and publishes.
     * The sixth constructor argument becomes a ComponentWrapper around the name and the original
     * descriptor. Unnamed descriptors are added unchanged.
     */
    public List processComponents(ComponentRegistrar componentRegistrar) {
        ArrayList arrayList = new ArrayList();
        Iterator it = componentRegistrar.getComponents().iterator();
        while (it.hasNext()) {
            ComponentDescriptor componentDescriptor = (ComponentDescriptor) it.next();
            String str2 = componentDescriptor.name;
            if (str2 != null) {
                ComponentWrapper componentWrapper = new ComponentWrapper(str2, componentDescriptor);
                int i2 = componentDescriptor.order;
                Set set = componentDescriptor.publishes;
                Set set2 = componentDescriptor.deps;
                Set set3 = componentDescriptor.provides;
                int i = componentDescriptor.type;
                componentDescriptor = new ComponentDescriptor(
                        str2,
                        set2,
                        set3,
                        i,
                        i2,
                        componentWrapper,
                        set);
            }
            arrayList.add(componentDescriptor);
        }
        return arrayList;
    }

    @Override
    public Object zza() {
        // The return type depends on type, so callers must cast to match. Types 14 and 15 give
        // Boolean; 16, 17 and 20 give String; 21, 22 and 24 to 28 give Long; 18, 19, 23 and every
        // other type give Integer.
        switch (type) {
            case 14: {
                n1_2 holder = (n1_2) m1_2.c.b.b_4;
                boolean booleanValue = (Boolean) p1_2.a.get();
                // Unboxing into boolean throws NullPointerException if get() returns null. The
                // value is then boxed again into a new Boolean object.
                return new Boolean(booleanValue);
            }
            case 15: {
                x1_2 holder = (x1_2) w1_2.c.b.b_4;
                boolean booleanValue = (Boolean) y1_2.a.get();
                return new Boolean(booleanValue);
            }
            case 16: {
                List entries = StepConstants.entries;
                g1.c.get();
                return (String) i1.a.h(4, "measurement.gbraid_campaign.campaign_params_triggering_info_update",
                        "gclid,gbraid,gad_campaignid").get();
            }
            case 17: {
                List entries = StepConstants.entries;
                u1 holder = (u1) t1_2.c.b.b_4;
                return (String) v1_2.b.get();
            }
            case 18: {
                List entries = StepConstants.entries;
                g1.c.get();
                // The Long is narrowed with (int), which keeps only its low 32 bits; literals such
                // as 50000 here fit without change.
                return (int) ((Long) i1.a.f(72, 50000L, "measurement.upload.max_public_events_per_day").get()).longValue();
            }
            case 19: {
                List entries = StepConstants.entries;
                g1.c.get();
                return (int) ((Long) i1.a.f(20, 100000L, "measurement.store.max_stored_events_per_app").get()).longValue();
            }
            case 20: {
                List entries = StepConstants.entries;
                g1.c.get();
                return (String) i1.a.h(44, "measurement.sgtm.service_upload_apps_list", "").get();
            }
            case 21: {
                List entries = StepConstants.entries;
                g1.c.get();
                return (Long) i1.a.f(29, 86400000L, "measurement.monitoring.sample_period_millis").get();
            }
            case 22: {
                List entries = StepConstants.entries;
                g1.c.get();
                return (Long) i1.a.f(43, 21600000L, "measurement.sgtm.batch.retry_max_wait").get();
            }
            case 23: {
                List entries = StepConstants.entries;
                g1.c.get();
                return (int) ((Long) i1.a.f(46, 5L, "measurement.sgtm.upload.batches_retrieval_limit").get()).longValue();
            }
            case 24: {
                List entries = StepConstants.entries;
                g1.c.get();
                return (Long) i1.a.f(48, 600000L, "measurement.sgtm.upload.min_delay_after_background").get();
            }
            case 25: {
                List entries = StepConstants.entries;
                g1.c.get();
                return (Long) i1.a.f(63, 43200000L, "measurement.upload.backoff_period").get();
            }
            case 26: {
                List entries = StepConstants.entries;
                g1.c.get();
                return (Long) i1.a.f(33, 10000L, "measurement.upload.realtime_upload_interval").get();
            }
            case 27: {
                List entries = StepConstants.entries;
                g1.c.get();
                return (Long) i1.a.f(27, 60000L, "measurement.alarm_manager.minimum_interval").get();
            }
            case 28: {
                List entries = StepConstants.entries;
                g1.c.get();
                return (Long) i1.a.f(64, 15000L, "measurement.upload.initial_upload_delay_time").get();
            }
            default: {
                List entries = StepConstants.entries;
                g1.c.get();
                return (int) ((Long) i1.a.f(76, 6L, "measurement.upload.retry_count").get()).longValue();
            }
        }
    }
}
