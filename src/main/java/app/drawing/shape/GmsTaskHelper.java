/*
 * Bundles several unrelated callbacks in one class whose final integer type, set at construction,
 * picks the branch that buildTask, accept and resolveFlag run. buildTask turns a GoogleApi into a
 * read or write Task. accept makes a remote call on an SMS or games client and hands its result to
 * the TaskCompletionSource it is given. resolveFlag returns a boxed flag value. createEncoder,
 * encodeMessage, initializeCache, toCharSequence and the Bundle logger ignore type, and the named
 * static instances can be shared because type is their only instance field.
 */
package app.drawing.shape;

import app.core2.ParcelUtils;

import app.dispatch.DispatchTask;
import app.dispatch.FlagRegistry;
import app.dispatch.UrlPolicy;

import app.core2.TaskRequest;

import heartbeat.MultiTaskCall;

import callback.ResultListener;
import callback.ResultCallback;

import cache.CacheRegistry;
import cache.CacheEntry;

import sdk.SdkHolder;
import recorder.Recorder;
import recording.RecorderImpl;

import requests.AchievementsIntentRequest;

import calls.GamesCalls;

import recall.RecallCallback;

import encoders.BaseEncoder;
import encoders.GridEncoder;
import encoders.FlatEncoder;

import matching.ByteMatcher;

import formats.Formats;

import enums.EncodingFormat;

import encoding.MessageBuffer;
import encoding.MessageEncoder;

import barcode.Encoder;

import sms.ClientCallback;
import sms.SmsApiClient;
import sms.SmsClient;
import sms.SmsDescriptor;
import sms.SmsService;

import gamesclient.GamesClientImpl;
import gamesclient.GamesServiceProxy;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.measurement.G1_2;
import com.google.android.gms.internal.measurement.H1_2;
import com.google.android.gms.internal.measurement.g1;
import com.google.android.gms.internal.measurement.i1;
import com.google.android.gms.internal.measurement.m1_2;
import com.google.android.gms.internal.measurement.n1_2;
import com.google.android.gms.internal.measurement.p1_2;
import com.google.android.gms.internal.measurement.t1_2;
import com.google.android.gms.internal.measurement.u1;
import com.google.android.gms.internal.measurement.v1_2;

import com.google.android.gms.games.zzd;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.PlayerEntity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;

import java.util.EnumMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class GmsTaskHelper implements RemoteCall, TaskRequest, MultiTaskCall,
                                              ResultListener, MessageEncoder,
                                              AnalyticsEventLogger, DispatchTask {
    /**
     * Branch selector; a value with no case in a method falls to that method's default branch, so
     * 6 and 7 build the same task in buildTask.
     */
    public final int type;

    public GmsTaskHelper(int type) {
        this.type = type;
    }

    /**
     * Type codes for the shared instances: 4 and 5 pick the write and read branches of buildTask,
     * 6 the cached-player branch of accept, and 14 to 29 the cases of resolveFlag, where 29
     * reaches the default. Types 7 and 8 have no case of their own in any method here.
     */
    public static final GmsTaskHelper WRITE_DATA = new GmsTaskHelper(4);
    public static final GmsTaskHelper READ_DATA = new GmsTaskHelper(5);
    public static final GmsTaskHelper READ_PLAYER = new GmsTaskHelper(6);
    public static final GmsTaskHelper WRITE_CONFIG = new GmsTaskHelper(7);
    public static final GmsTaskHelper READ_PREFS = new GmsTaskHelper(8);
    public static final GmsTaskHelper MEASUREMENT_BOOLEAN_FLAG = new GmsTaskHelper(14);
    public static final GmsTaskHelper CLIENT_BOOLEAN_FLAG = new GmsTaskHelper(15);
    public static final GmsTaskHelper EVENTS_CACHED_IN_NO_DATA_MODE = new GmsTaskHelper(16);
    public static final GmsTaskHelper STRING_FLAG = new GmsTaskHelper(17);
    public static final GmsTaskHelper MAX_CONVERSIONS_PER_DAY = new GmsTaskHelper(18);
    public static final GmsTaskHelper UPLOAD_URL = new GmsTaskHelper(19);
    public static final GmsTaskHelper SGTM_BACKOFF_HTTP_CODES = new GmsTaskHelper(20);
    public static final GmsTaskHelper SGTM_RETRY_MAX_WAIT = new GmsTaskHelper(21);
    public static final GmsTaskHelper SGTM_BATCH_RETRY_MAX_COUNT = new GmsTaskHelper(22);
    public static final GmsTaskHelper SGTM_MIN_DELAY_AFTER_STARTUP = new GmsTaskHelper(23);
    public static final GmsTaskHelper SGTM_LONG_QUEUING_THRESHOLD = new GmsTaskHelper(24);
    public static final GmsTaskHelper UPLOAD_WINDOW_INTERVAL = new GmsTaskHelper(25);
    public static final GmsTaskHelper DEBUG_UPLOAD_INTERVAL = new GmsTaskHelper(26);
    public static final GmsTaskHelper STALE_DATA_DELETION_INTERVAL = new GmsTaskHelper(27);
    public static final GmsTaskHelper CONFIG_URL_SCHEME = new GmsTaskHelper(28);
    public static final GmsTaskHelper MAX_QUEUE_TIME = new GmsTaskHelper(29);

    public static GmsTaskHelper instance;

    /**
     * Returns the argument itself when it is already a CharSequence, otherwise its toString();
     * requireNonNull throws NullPointerException for null before either check.
     */
    public static final CharSequence toCharSequence(Object obj) {
        Objects.requireNonNull(obj);
        if (obj instanceof CharSequence) {
            return (CharSequence) obj;
        } else {
            return obj.toString();
        }
    }

    /**
     * Type 4 issues a write with method key 6753 and the zzd.zzj features, type 5 a read with
     * GamesCalls.readCall and key 6700, and every other type a read with the read request and key
     * 6709.
     */
    @Override
    public Task buildTask(GoogleApi googleApi) {
        switch (this.type) {
            case 4:
                return googleApi.doWrite(
                        TaskApiCall.builder().run(AchievementsIntentRequest.writeRequest)
                                .setMethodKey(6753).setFeatures(zzd.zzj).build());
            case 5:
                return googleApi.doRead(
                        TaskApiCall.builder().run(GamesCalls.readCall)
                                .setMethodKey(6700).build());
            default:
                return googleApi.doRead(
                        TaskApiCall.builder().run(AchievementsIntentRequest.readRequest)
                                .setMethodKey(6709).build());
        }
    }

    /**
     * obj is the client and obj2 the TaskCompletionSource for the chosen type; passing other types
     * makes the casts throw ClassCastException.
     */
    @Override
    public void accept(Object obj, Object obj2) throws RemoteException {
        switch (this.type) {
            case 1:
                SmsClient smsClient = (SmsClient) obj;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
                SmsService smsService = (SmsService) smsClient.getService();
                ClientCallback clientCallback = new ClientCallback(taskCompletionSource, 1);
                // getClass() throws NullPointerException here if getService() returned null,
                // before any Parcel is obtained.
                smsService.getClass();
                Parcel parcelObtain = Parcel.obtain();
                // The interface token goes in first and the callback binder after it. This branch
                // never calls setResult itself: the TaskCompletionSource is only handed to
                // clientCallback.
                parcelObtain.writeInterfaceToken("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService");
                int i = SmsDescriptor.version;
                parcelObtain.writeStrongBinder(clientCallback);
                smsService.transact(1, parcelObtain);
                return;
            case 6:
                TaskCompletionSource playerSource = (TaskCompletionSource) obj2;
                GamesClientImpl gamesClient = (GamesClientImpl) obj;
                gamesClient.checkConnected();
                // The current player is loaded once and then reused
                synchronized (gamesClient) {
                    // Only a call that finds currentPlayer null performs transaction 5013. If the
                    // buffer is empty the field stays null, the task completes with null, and the
                    // next call queries the service again.
                    if (gamesClient.currentPlayer == null) {
                        GamesServiceProxy playerService = (GamesServiceProxy) gamesClient.getService();
                        Parcel parcelPlayers = playerService.transact(
                            5013, playerService.createRequest());
                        DataHolder dataHolder = (DataHolder) ParcelUtils.createParcelable(
                            parcelPlayers, DataHolder.CREATOR);
                        // The reply Parcel is recycled as soon as the DataHolder has been read
                        // from it, and nothing below uses it again.
                        parcelPlayers.recycle();
                        PlayerBuffer playerBuffer = new PlayerBuffer(dataHolder);
                        try {
                            // Only the first row is kept, wrapped in a new PlayerEntity; finally
                            // releases the buffer even if get(0) or the constructor throws.
                            if (playerBuffer.getCount() > 0) {
                                Player player = playerBuffer.get(0);
                                gamesClient.currentPlayer = new PlayerEntity(player);
                            }
                        } finally {
                            playerBuffer.release();
                        }
                    }
                }
                playerSource.setResult(gamesClient.currentPlayer);
                return;
            default:
                TaskCompletionSource taskCompletionSource2 =
                    (TaskCompletionSource) obj2;
                GamesServiceProxy gamesServiceProxy = (GamesServiceProxy)
                    ((GamesClientImpl) obj).getService();
                Parcel parcelSendRequest = gamesServiceProxy.transact(
                    12035, gamesServiceProxy.createRequest());
                // The int has to be read before recycle() hands the Parcel back to the pool. The
                // task then completes with it boxed as an Integer.
                int i2 = parcelSendRequest.readInt();
                parcelSendRequest.recycle();
                taskCompletionSource2.setResult(i2);
                return;
        }
    }

    /**
     * Maps the format number passed in errorLimit through EncodingFormat.forNumber to a delegate,
     * then passes all three arguments unchanged to that delegate's createEncoder. For example, 5
     * yields an AchievementsIntentRequest built with 12.
     */
    @Override
    public Encoder createEncoder(
        String msgPrefix, int errorLimit, EnumMap options) {
        MultiTaskCall creator;
        switch (EncodingFormat.forNumber(errorLimit)) {
            case 0:
                creator = new AchievementsIntentRequest(11);
                break;
            case 1:
                creator = new BaseEncoder();
                break;
            case 2:
                creator = new GridEncoder(2);
                break;
            case 3:
                creator = new GridEncoder(3);
                break;
            case 4:
                creator = new GridEncoder(1);
                break;
            case 5:
                creator = new AchievementsIntentRequest(12);
                break;
            case 6:
                creator = new FlatEncoder(1);
                break;
            case 7:
                creator = new FlatEncoder(0);
                break;
            case 8:
                creator = new GridEncoder(0);
                break;
            // Formats 9, 12, 13 and any number without a case throw, naming the format through
            // Formats.toName. The default label sits in the middle, but labels match by value, so
            // 10, 11, 14 and 15 still reach their own cases.
            case 9:
            case 12:
            case 13:
            default:
                throw new IllegalArgumentException(
                    "No encoder available for format ".concat(Formats.toName(errorLimit)));
            case 10:
                creator = new UrlPolicy(23);
                break;
            case 11:
                creator = new UrlPolicy(24);
                break;
            case 14:
                creator = new RecallCallback(29);
                break;
            case 15:
                creator = new FlatEncoder(2);
                break;
        }
        return creator.createEncoder(msgPrefix, errorLimit, options);
    }

    /**
     * Writes the run starting at ctx.pos as one length-prefixed block, with sb's first char as a
     * placeholder for the length. Characters are taken until ByteMatcher.countMatches at the new
     * position returns anything other than 5, which also sets encodingMode to 0.
     */
    @Override
    public void encodeMessage(MessageBuffer ctx) {
        StringBuilder sb = new StringBuilder();
        sb.append((char) 0);
        int iCountMatches = 0;
        while (ctx.hasMore()) {
            sb.append(ctx.currentChar());
            ctx.pos++;
            iCountMatches = ByteMatcher.countMatches(ctx.message, ctx.pos, 5);
            if (iCountMatches != 5) {
                ctx.encodingMode = 0;
                break;
            }
        }
        // length excludes the placeholder. length2 adds one header codeword to the existing
        // codewords, and it goes to updateSymbolInfo before dataCapacity is compared with it.
        int length = sb.length() - 1;
        StringBuilder sb2 = ctx.codewords;
        int length2 = sb2.length() + length + 1;
        ctx.updateSymbolInfo(length2);
        boolean z = ctx.symbolInfo.dataCapacity - length2 > 0;
        // The header is filled only while input remains or capacity is left, otherwise the
        // placeholder stays 0. Up to 249 fits in one char and 250 to 1555 takes two: 300 gives
        // 300/250+249 = 250, then 300%250 = 50. At 1555 the first char is 6+249 = 255, the top of
        // the range used below.
        if (ctx.hasMore() || z) {
            if (length <= 249) {
                sb.setCharAt(0, (char) length);
            } else {
                if (length > 1555) {
                    throw new IllegalStateException("Message length not in valid ranges: ".concat(String.valueOf(length)));
                }
                sb.setCharAt(0, (char) ((length / 250) + 249));
                sb.insert(1, (char) (length % 250));
            }
        }
        int length3 = sb.length();
        // Each character is offset by a value derived from its codeword position
        for (int i = 0; i < length3; i++) {
            // The offset is ((codewords length + 1) * 149) % 255 + 1, with the length read again
            // on each pass. A length of 9 gives 1490 % 255 + 1 = 216, so char 50 becomes 266 and
            // wraps to 10. length3 is read after the header is inserted, so header chars are
            // offset too.
            int cCharAt = sb.charAt(i) + (((sb2.length() + 1) * 149) % 255) + 1;
            if (cCharAt > 255) {
                cCharAt -= 256;
            }
            ctx.writeChar((char) cCharAt);
        }
    }

    /**
     * Under the CacheRegistry class lock, looks up the CacheEntry keyed by cacheConfig.ze(),
     * creates and stores one if it is absent, and registers resultCallback on it, so calls with
     * the same key share one entry. A null cacheConfig registers nothing. The recorder flush runs
     * after the lock, whether or not a config was given.
     */
    public void initializeCache(Context context, com.bykv.vk.openvk.ez.ez.ez.hxw.b_2 cacheConfig, ResultCallback resultCallback) {
        ConcurrentHashMap caches = CacheRegistry.caches;
        synchronized (CacheRegistry.class) {
            if (cacheConfig != null) {
                ConcurrentHashMap concurrentHashMap = CacheRegistry.caches;
                CacheEntry cacheEntry = (CacheEntry) concurrentHashMap.get(cacheConfig.ze());
                if (cacheEntry == null) {
                    cacheEntry = new CacheEntry(cacheConfig);
                    concurrentHashMap.put(cacheConfig.ze(), cacheEntry);
                    cacheConfig.da();
                    cacheConfig.ze();
                }
                cacheEntry.register(resultCallback);
                cacheConfig.da();
                cacheConfig.ze();
            }
        }
        Recorder recorder = SdkHolder.recorder;
        if (recorder != null) {
            ((RecorderImpl) recorder).flush();
        }
    }

    /**
     * Ignores the bundle and only writes a debug line when the FirebaseCrashlytics tag is loggable
     * at Log.DEBUG (3).
     */
    @Override
    public void f(Bundle bundle) {
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null);
        }
    }

    /**
     * Types 14 and 15 return a Boolean; 16, 17, 19, 20 and 28 a String; 18 and 22 an Integer;
     * every other type a Long. Values are read on each call and nothing is cached here.
     */
    @Override
    public Object resolveFlag() {
        switch (this.type) {
            case 14:
                n1_2 booleanFlags =
                    (n1_2) m1_2.c.b.b_4;
                // A new Boolean box is created on every call, so compare results with equals, not
                // ==.
                return new Boolean(
                    ((Boolean) p1_2.b.get()).booleanValue());
            case 15:
                G1_2 clientFlags =
                    (G1_2)
                        F1_2.c.b.b_4;
                return new Boolean(
                    ((Boolean) H1_2.a.get()).booleanValue());
            case 16:
                List list = FlagRegistry.names;
                g1.c.get();
                // Each numbered case first calls g1.c.get() and discards the value. It then passes
                // an integer, the key string and a literal to i1.a.h when the literal is a String,
                // or to i1.a.f when it is a long, and casts the result of get().
                return (String) i1.a
                    .h(14, "measurement.edpb.events_cached_in_no_data_mode",
                               "_f,_v,_cmp")
                    .get();
            case 17:
                List list2 = FlagRegistry.names;
                u1 stringFlags =
                    (u1)
                        t1_2.c.b.b_4;
                return (String)
                    v1_2.c.get();
            case 18:
                List list3 = FlagRegistry.names;
                g1.c.get();
                // The int cast keeps only the low 32 bits of Longs outside the int range; case 22
                // narrows the same way.
                return (int) ((Long) i1.a
                                  .f(68, 10000L,
                                           "measurement.upload.max_conversions_per_day")
                                  .get())
                    .longValue();
            case 19:
                List list4 = FlagRegistry.names;
                g1.c.get();
                return (String) i1.a
                    .h(78, "measurement.upload.url", "https://app-measurement.com/a")
                    .get();
            case 20:
                List list5 = FlagRegistry.names;
                g1.c.get();
                return (String) i1.a
                    .h(45, "measurement.sgtm.upload.backoff_http_codes",
                               "404,429,503,504")
                    .get();
            case 21:
                List list6 = FlagRegistry.names;
                g1.c.get();
                return (Long) i1.a
                    .f(52, 21600000L, "measurement.sgtm.upload.retry_max_wait")
                    .get();
            case 22:
                List list7 = FlagRegistry.names;
                g1.c.get();
                return (int) ((Long) i1.a
                                  .f(42, 10L, "measurement.sgtm.batch.retry_max_count")
                                  .get())
                    .longValue();
            case 23:
                List list8 = FlagRegistry.names;
                g1.c.get();
                return (Long) i1.a
                    .f(50, 5000L, "measurement.sgtm.upload.min_delay_after_startup")
                    .get();
            case 24:
                List list9 = FlagRegistry.names;
                g1.c.get();
                return (Long) i1.a
                    .f(40, 240000L, "measurement.sgtm.batch.long_queuing_threshold")
                    .get();
            case 25:
                List list10 = FlagRegistry.names;
                g1.c.get();
                return (Long) i1.a
                    .f(79, 3600000L, "measurement.upload.window_interval")
                    .get();
            case 26:
                List list11 = FlagRegistry.names;
                g1.c.get();
                return (Long) i1.a
                    .f(9, 1000L, "measurement.upload.debug_upload_interval")
                    .get();
            case 27:
                List list12 = FlagRegistry.names;
                g1.c.get();
                return (Long) i1.a
                    .f(53, 86400000L, "measurement.upload.stale_data_deletion_interval")
                    .get();
            case 28:
                List list13 = FlagRegistry.names;
                g1.c.get();
                return (String) i1.a
                    .h(8, "measurement.config.url_scheme", "https")
                    .get();
            // Reached by type 29 and by every type without a case, including the instances with
            // types 4 to 8.
            default:
                List list14 = FlagRegistry.names;
                g1.c.get();
                return (Long) i1.a
                    .f(73, 518400000L, "measurement.upload.max_queue_time")
                    .get();
        }
    }

    /**
     * Fixes type at 1, the SMS branch of accept; the client argument is not stored.
     */
    public GmsTaskHelper(SmsApiClient client) {
        this.type = 1;
    }
}
