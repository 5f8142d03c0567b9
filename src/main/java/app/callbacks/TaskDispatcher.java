/*
 * Serves as the callback for many interfaces at once, and each method casts the captured target
 * and payload to what its own job needs, so an instance is only usable through the interface it
 * was built for. The type code selects a branch only in execute, run and then(Task); the other
 * methods ignore it. The larger paths read a batch of stored events with their metadata from
 * SQLite, and turn the app's SDK levels, device kind or installer into a named value. Others
 * delete events, log per-key invalid-payload counts, cache a fetched Remote Config container,
 * record fetch outcomes in shared preferences, and open the realtime config stream.
 */
package app.callbacks;

import C4.q0_2;

import P3.f;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdData;
import com.applovin.mediation.MaxAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.common.util.Clock;
import com.google.android.gms.internal.ads.Qj;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigSharedPrefsClient;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import n1.d;

import org.json.JSONArray;

import p.haeg.adnetwork.e5;
import p.haeg.w.et$b;
import p.haeg.w.fi$a;
import p.haeg.adnetwork.ha;
import p.haeg.adnetwork.hj;
import p.haeg.w.hj$b;
import p.haeg.w.ii$a;
import p.haeg.adnetwork.ji;
import p.haeg.w.ji$a;
import p.haeg.w.ji$b;
import p.haeg.w.l1_2$a;
import p.haeg.adnetwork.na;
import p.haeg.adnetwork.oa;
import p.haeg.w.ph$a;
import p.haeg.adnetwork.r9;
import p.haeg.adnetwork.rd;
import p.haeg.adnetwork.tv_2;
import p.haeg.adnetwork.xo;

import y1.b_2;

public final class TaskDispatcher implements na, e5.a_2, r9, b_2, f, x1.e, SuccessContinuation, Continuation {
    /**
     * Read only by execute (14 or other), run (1 to 11 or other) and then(Task) (19, 20 or other).
     */
    public final int type;

    /**
     * Receiver or first argument for the handler; its class depends on which interface method is
     * called and, where used, on type.
     */
    public final Object target;

    /**
     * Second value for the handler, such as a list, ad, event context, id batch, date, map or
     * connection task, cast per method.
     */
    public final Object payload;

    public TaskDispatcher(int type, Object target, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override // p.haeg.w.na
    public void a(oa type, String key, Object value) {
        // Passes everything on to et$b.a, with target cast to M6.F_2 and payload to List.
        et$b.a((M6.F_2) this.target, (List) this.payload, type, key, value);
    }

    @Override
    public Object apply(Object value) {
        // Loads events for the captured context up to the store's limit, then tops up from the
        // other d levels. It then joins their event_metadata rows and returns the events rebuilt
        // with that metadata.
        SQLiteDatabase database = (SQLiteDatabase) value;
        x1.g store = (x1.g) this.target;
        // The cap covers the whole batch, not each level, so the first query may already use all
        // of it.
        int limit = store.e.b;
        q1.i eventContext = (q1.i) this.payload;
        ArrayList events = store.k(database, eventContext, limit);
        // Fill the remaining room with events of the other levels
        for (d level : d.values()) {
            // The context's own level was loaded above, so it is skipped here.
            if (level != eventContext.c) {
                int size = events.size();
                x1.g currentStore = (x1.g) this.target;
                // Room is recomputed from the list's current size on each pass; with a limit of
                // 100 and 70 events loaded, the next level may add at most 30.
                int remaining = currentStore.e.b - size;
                // Once the list is full the loop stops, so later levels add nothing.
                if (remaining <= 0) {
                    break;
                }
                // Queries with eventContext.a(level) in place of the original context and appends
                // to the same list.
                events.addAll(currentStore.k(database, eventContext.a(level), remaining));
            }
        }
        HashMap map = new HashMap();
        // Builds the id filter from every loaded event; ids 3, 7 and 9 give event_id IN (3,7,9).
        StringBuilder sb = new StringBuilder("event_id IN (");
        for (int index = 0; index < events.size(); index++) {
            sb.append(((x1.b_2) events.get(index)).a);
            if (index < events.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        // The column order here fixes the indexes read below: 0 is the id, 1 the name and 2 the
        // value.
        Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                // Groups metadata rows by event id, creating a set the first time an id is seen.
                Set metadata = (Set) map.get(eventId);
                if (metadata == null) {
                    metadata = new HashSet();
                    map.put(eventId, metadata);
                }
                metadata.add(new x1.f(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        // Attach the loaded metadata to each event
        ListIterator listIterator = events.listIterator();
        while (listIterator.hasNext()) {
            x1.b_2 event = (x1.b_2) listIterator.next();
            long id = event.a;
            // Events with no metadata rows stay as they were.
            if (map.containsKey(id)) {
                // Copies the event's payload into a builder, adds each name/value pair and builds
                // a new q1.h. The pairs come from a HashSet, so they are added in no fixed order.
                Qj builder = event.c.c();
                for (x1.f entry : (Set<x1.f>) map.get(id)) {
                    builder.a(entry.a, entry.b);
                }
                q1.h built = builder.b();
                // Setting through the iterator replaces the element in place, keeping its id, its
                // b field and the list order.
                listIterator.set(new x1.b_2(id, event.b, built));
            }
        }
        return events;
    }

    @Override
    public Object e(q0_2 container) {
        // Ignores type: the payload's b field picks which value is read, and the result pairs that
        // value with the target string as its name.
        Context context = (Context) container.a(Context.class);
        com.google.android.exoplayer2.video.a_2 source = (com.google.android.exoplayer2.video.a_2) this.payload;
        switch (source.b) {
            case 2:
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                // An absent ApplicationInfo yields an empty value instead of a number.
                return new w4.a_2((String) this.target, applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "");
            case 3:
                ApplicationInfo applicationInfo2 = context.getApplicationInfo();
                return new w4.a_2((String) this.target, applicationInfo2 != null ? String.valueOf(applicationInfo2.minSdkVersion) : "");
            case 4:
                int sdkInt = Build.VERSION.SDK_INT;
                String deviceType;
                // Features are tested in the order tv, watch, automotive, then embedded (only on
                // API 26 and up). The first match wins, and no match gives an empty value.
                if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                    deviceType = "tv";
                } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                    deviceType = "watch";
                } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                    deviceType = "auto";
                } else if (sdkInt >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                    deviceType = "embedded";
                } else {
                    deviceType = "";
                }
                return new w4.a_2((String) this.target, deviceType);
            default:
                // Any b other than 2, 3 or 4 reads the installer package name, passed through
                // FirebaseCommonRegistrar.a, or an empty value when the platform reports none.
                String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                return new w4.a_2((String) this.target, installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "");
        }
    }

    @Override
    public Object execute() {
        // Type 14 deletes a batch of events; every other type records invalid-payload counts.
        switch (this.type) {
            case 14:
                // The store comes from the owner's c field, and the getClass call throws if that
                // field is null.
                x1.g store = (x1.g) ((w1.f) this.target).c;
                store.getClass();
                Iterable iterable = (Iterable) this.payload;
                // An empty id collection skips the statement, so no DELETE is compiled or run.
                if (iterable.iterator().hasNext()) {
                    // The id list inside the IN clause is the text that x1.g.r builds from the
                    // collection.
                    store.d().compileStatement("DELETE FROM events WHERE _id in " + x1.g.r(iterable)).execute();
                }
                return null;
            default:
                w1.f owner = (w1.f) this.target;
                owner.getClass();
                // Each map entry is a key with an Integer count; each count is widened to long and
                // passed, with INVALID_PAYLOD and the key, to the store in owner.i.
                Iterator it = ((HashMap) this.payload).entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    long count = ((Integer) entry.getValue()).intValue();
                    ((x1.g) owner.i).l(count, t1.c_2.INVALID_PAYLOD, (String) entry.getKey());
                }
                return null;
        }
    }

    @Override
    public void run() {
        // Each case calls one static handler with the target and payload cast to its classes.
        switch (this.type) {
            case 1:
                fi$a.a((fi$a) this.target, (MaxAd) this.payload);
                return;
            case 2:
                ha.b((ha) this.target, (WeakReference) this.payload);
                return;
            case 3:
                hj$b.a((Activity) this.target, (hj) this.payload);
                return;
            case 4:
                ii$a.a((ii$a) this.target, (MaxAd) this.payload);
                return;
            case 5:
                ji.w((ji) this.target, (String) this.payload);
                return;
            case 6:
                ji.C((ji) this.target, (JSONArray) this.payload);
                return;
            case 7:
                ji.v((ji) this.target, (HashSet) this.payload);
                return;
            case 8:
                ji$a.a((ji$a) this.target, (String) this.payload);
                return;
            case 9:
                ji$b.b((ji$b) this.target, (View) this.payload);
                return;
            case 10:
                l1_2$a.a((l1_2$a) this.target, (InterstitialAd) this.payload);
                return;
            case 11:
                ph$a.a((ph$a) this.target, (AdInfo) this.payload);
                return;
            // Code 12 and any code outside 1 to 11 land here.
            default:
                rd.i((rd) this.target, (AdManagerInterstitialAd) this.payload);
                return;
        }
    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public Task then(Object value) {
        // Ignores type and the incoming value. It caches the given container as the client's
        // current task and returns a completed task holding the same container.
        ConfigCacheClient configCacheClient = (ConfigCacheClient) this.target;
        ConfigContainer configContainer = (ConfigContainer) this.payload;
        HashMap map = ConfigCacheClient.d;
        synchronized (configCacheClient) {
            // Set under the client's monitor, so other code synchronized on the client sees the
            // update whole.
            configCacheClient.c = Tasks.forResult(configContainer);
        }
        return Tasks.forResult(configContainer);
    }

    @Override
    public void a(xo updatedAbTestOptions) {
        // Hands the captured click-threshold item and the updated options to tv_2.g.
        tv_2.g((tv_2) this.target, (ClickThresholdData.ClickThresholdItem) this.payload, updatedAbTestOptions);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        // Type 19 records the fetch outcome, 20 continues a fetch, and any other code handles the
        // realtime connection.
        switch (this.type) {
            case 19:
                ConfigFetchHandler configFetchHandler = (ConfigFetchHandler) this.target;
                // On success, the payload date becomes the stored last-fetch time.
                Date date = (Date) this.payload;
                int[] values = ConfigFetchHandler.k;
                configFetchHandler.getClass();
                // Success writes status -1 with the time, a throttled failure writes 2 and any
                // other failure writes 1. A failed task with no exception writes nothing.
                if (task.isSuccessful()) {
                    ConfigSharedPrefsClient configSharedPrefsClient = configFetchHandler.h;
                    // Edits are made while holding the prefs client's b lock, and apply stores
                    // them without waiting for the disk write.
                    synchronized (configSharedPrefsClient.b) {
                        configSharedPrefsClient.a.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", date.getTime()).apply();
                    }
                } else {
                    Exception exception = task.getException();
                    if (exception != null) {
                        if (exception instanceof FirebaseRemoteConfigFetchThrottledException) {
                            ConfigSharedPrefsClient configSharedPrefsClient2 = configFetchHandler.h;
                            synchronized (configSharedPrefsClient2.b) {
                                configSharedPrefsClient2.a.edit().putInt("last_fetch_status", 2).apply();
                            }
                        } else {
                            ConfigSharedPrefsClient configSharedPrefsClient3 = configFetchHandler.h;
                            synchronized (configSharedPrefsClient3.b) {
                                configSharedPrefsClient3.a.edit().putInt("last_fetch_status", 1).apply();
                            }
                        }
                    }
                }
                // The task goes on unchanged, so later steps still see its result or failure.
                return task;
            case 20:
                int[] values2 = ConfigFetchHandler.k;
                // Continues through c with the finished task, 0 as the second argument, and the
                // payload map.
                return ((ConfigFetchHandler) this.target).c(task, 0L, (HashMap) this.payload);
            default: {
                // Opens the realtime stream from the finished connection task, then either retries or reports the status.
                y4.c_2 client = (y4.c_2) this.target;
                Task connectionTask = (Task) this.payload;
                Clock clock = client.p;
                // Starting these at null lets finally tell how far the try got; a null code means
                // no HTTP response was read.
                InputStream inputStream = null;
                InputStream errorStream = null;
                Integer responseCode = null;
                try {
                    if (!connectionTask.isSuccessful()) {
                        // A failed connection task becomes an IOException, so it takes the same
                        // path as an I/O error below.
                        throw new IOException(connectionTask.getException());
                    }
                    // Stored on the client because j and the 403 error text below read the
                    // connection from there.
                    client.f = (HttpURLConnection) connectionTask.getResult();
                    inputStream = client.f.getInputStream();
                    errorStream = client.f.getErrorStream();
                    responseCode = client.f.getResponseCode();
                    // On 200, c becomes 8 under lock and q.e is called with 0; g is then set from
                    // j and c() is called on it.
                    if (responseCode == 200) {
                        synchronized (client) {
                            client.c = 8;
                        }
                        client.q.e(0, ConfigSharedPrefsClient.g);
                        (client.g = client.j(client.f)).c();
                    }
                } catch (IOException ioException) {
                    // With e set, an error moves c to 8 instead of being logged; without it, the
                    // error is logged and the retry test below decides what follows.
                    if (client.e) {
                        synchronized (client) {
                            client.c = 8;
                        }
                    } else {
                        Log.d("FirebaseRemoteConfig", "Exception connecting to real-time RC backend. Retrying the connection...", ioException);
                    }
                } finally {
                    // Runs on every path, including after the catch: both streams go to client.b,
                    // and the b flag is cleared under lock.
                    client.b(inputStream, errorStream);
                    synchronized (client) {
                        client.b = false;
                    }
                    // A retry needs e unset and either no code at all or a code that y4.c_2.d
                    // accepts. For example, an IOException before the code is read leaves it null,
                    // so a retry follows.
                    boolean retry = !client.e && (responseCode == null || y4.c_2.d(responseCode));
                    if (retry) {
                        // The retry is scheduled from the client's current clock time.
                        client.k(new Date(clock.currentTimeMillis()));
                    }
                    // A retry or a 200 both go to h. Any other code is reported as a stream error,
                    // and for 403 the error body text replaces the generic message. With no code and
                    // no retry (e set), neither happens.
                    if (retry || (responseCode != null && responseCode.intValue() == 200)) {
                        client.h();
                    } else if (responseCode != null) {
                        String message = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", responseCode);
                        // Only a 403 reads the error stream again for its text; other codes keep
                        // the formatted message with the status.
                        String details = responseCode.intValue() == 403 ? y4.c_2.f(client.f.getErrorStream()) : message;
                        client.g(new com.google.firebase.remoteconfig.b_2(responseCode.intValue(), details, FirebaseRemoteConfigException.Code.CONFIG_UPDATE_STREAM_ERROR));
                    }
                }
                // Both fields are cleared on every path that reaches here, and the task completes
                // with null.
                client.f = null;
                client.g = null;
                return Tasks.forResult(null);
            }
        }
    }
}
