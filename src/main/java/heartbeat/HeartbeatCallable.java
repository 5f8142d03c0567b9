/*
 * Runs one of two jobs on a HeartbeatController's heartbeat store, chosen by mode. Mode 0 reads
 * the stored heartbeats and returns them as a string: the heartbeats are written as JSON, gzipped,
 * then Base64-encoded. Any other mode queues a task that stores a formatted current date for the
 * id given by the controller's provider. Both paths lock the controller and then the store, the
 * same order recordHeartbeat uses. Both hand store work to the store's own executor.
 */
package heartbeat;

import android.util.Base64OutputStream;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

import app.identity.IdProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HeartbeatCallable implements Callable {
    /**
     * 0 builds the encoded heartbeat payload and any other value records a date;
     * HeartbeatController.flushHeartbeats passes 1.
     */
    public final int mode;
    public final HeartbeatController controller;

    public HeartbeatCallable(HeartbeatController heartbeatController, int i) {
        mode = i;
        controller = heartbeatController;
    }

    @Override
    public final Object call() throws IOException, JSONException {
        switch (mode) {
            case 0:
                HeartbeatController controller = this.controller;
                synchronized (controller) {
                    GamesTaskRunner gamesTaskRunner = (GamesTaskRunner) controller.heartBeatStore.get();
                    // The list is fetched before a task is queued on the store's executor; that
                    // task runs asynchronously and this method does not wait for it.
                    ArrayList heartbeats = gamesTaskRunner.getHeartbeats();
                    synchronized (gamesTaskRunner) {
                        gamesTaskRunner.executor.submit(new com.moloco.sdk.internal.http.b_2(gamesTaskRunner, 26));
                    }
                    JSONArray jSONArray = new JSONArray();
                    int i = 0;
                    while (true) {
                        if (i >= heartbeats.size()) {
                            break;
                        }
                        HeartbeatRecord heartbeatRecord = (HeartbeatRecord) heartbeats.get(i);
                        JSONObject jSONObject = new JSONObject();
                        String str = heartbeatRecord.agent;
                        jSONObject.put("agent", str);
                        jSONObject.put("dates", new JSONArray(heartbeatRecord.dates));
                        jSONArray.put(jSONObject);
                        i++;
                    }
                    // The payload is an object holding a heartbeats array of agent/dates entries
                    // plus version "2". It is serialized once and then encoded as UTF-8 bytes.
                    JSONObject jSONObject2 = new JSONObject();
                    jSONObject2.put("heartbeats", jSONArray);
                    jSONObject2.put("version", "2");
                    String jSONObject3 = jSONObject2.toString();
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    Base64OutputStream base64OutputStream = new Base64OutputStream(byteArrayOutputStream, 11);
                    try {
                        GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(base64OutputStream);
                        try {
                            gZIPOutputStream.write(jSONObject3.getBytes("UTF-8"));
                        } catch (Throwable th) {
                            try {
                                gZIPOutputStream.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                            throw th;
                        }
                        // The gzip stream is closed first so its trailer passes through the Base64
                        // stream before that stream writes its own final bytes on close.
                        gZIPOutputStream.close();
                    } catch (Throwable th3) {
                        try {
                            base64OutputStream.close();
                        } catch (Throwable th4) {
                            th3.addSuppressed(th4);
                        }
                        throw th3;
                    }
                    base64OutputStream.close();
                    // The buffer is read only after both closes, since the last Base64 bytes
                    // appear on close; Base64 output is ASCII, so reading it as UTF-8 loses
                    // nothing.
                    return byteArrayOutputStream.toString("UTF-8");
                }
            default:
                HeartbeatController controller2 = this.controller;
                synchronized (controller2) {
                    GamesTaskRunner gamesTaskRunner2 = (GamesTaskRunner) controller2.heartBeatStore.get();
                    long currentTimeMillis = System.currentTimeMillis();
                    String id = ((IdProvider) controller2.provider.get()).getId();
                    synchronized (gamesTaskRunner2) {
                        // The formatted date, the id and a preferences key built from that id go
                        // to a task on the store's executor, which is not awaited.
                        String date = GamesTaskRunner.formatDate(currentTimeMillis);
                        Preferences.Key key = PreferencesKeys.b(id);
                        gamesTaskRunner2.executor.submit(new app.http.DelegatingLambda(gamesTaskRunner2, date, id, key, 9));
                    }
                }
                return null;
        }
    }
}
