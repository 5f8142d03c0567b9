/*
 * Runs one ad request through the session manager. It builds the event JSON and stores it in the
 * manager's requests map under the adapter key, then takes one of three paths. A special version
 * string, or a placement that was already requested, only posts a REQUEST dispatch. Otherwise the
 * adapter version is checked against its supported range: a failed check rejects the request and
 * may report an init failure, and a passed check runs an InitRunnable at once or queues it through
 * the dispatcher's listener group. If the task fails, an ERROR event is posted and the failure is
 * reported.
 */
package com.ironsource.adqualitysdk.sdk.tracking;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClickTrackingTask extends Task2 {
    public final AdSessionManager adManager;
    public final AdRequest2 request;
    public final String placementId;
    public final String networkName;

    public ClickTrackingTask(AdSessionManager adManager, AdRequest2 request, String placementId,
                      String networkName) {
        this.adManager = adManager;
        this.request = request;
        this.placementId = placementId;
        this.networkName = networkName;
    }

    @Override
    public final void run() throws JSONException {
        JSONObject jsonObject = AdSessionManager.buildEventJson(adManager, request);
        jsonObject.put(StringFog.decrypt("", ""), true);
        AdSessionManager.getRequestsMap(adManager).put(request.adapterInfo.key, jsonObject);

        String versionStr = request.versionInfo.getVersion();
        EventDispatcher eventDispatcher = adManager.eventDispatcher;

        // When the version equals this fixed value, the task only logs and dispatches. No version
        // check is done and no InitRunnable is built.
        if (StringFog.decrypt("", "").equals(versionStr)) {
            Logger2.log(StringFog.decrypt("", ""),
                    request.adapterInfo.name + StringFog.decrypt("", ""));
            if (eventDispatcher != null) {
                TaskRunner.post(new DispatchTask(eventDispatcher, placementId, DispatchType.REQUEST));
            }

        } else if (adManager.isRequested(placementId)) {
            // This placement was already requested, so no InitRunnable is created. The JSON gets a
            // flag set instead.
            Logger2.log(StringFog.decrypt("", ""),
                    request.adapterInfo.name + StringFog.decrypt("", ""));
            if (eventDispatcher != null) {
                TaskRunner.post(new DispatchTask(eventDispatcher, placementId, DispatchType.REQUEST));
            }
            jsonObject.put(StringFog.decrypt("", ""), true);
        } else {
            // Only the config reference is read under the holder's lock. The optBoolean lookup
            // runs outside it.
            ConfigHolderImpl config = (ConfigHolderImpl) ConfigHolder.get();
            JSONObject configJson;
            synchronized (config) {
                configJson = config.config;
            }
            boolean ignoreVersionCheck = configJson.optBoolean(config.ignoreVersionCheckKey);
            // reject adapter versions outside the supported range
            if (!ignoreVersionCheck) {
                // A version is rejected when it is not UNCHECKED_VERSION and is empty, or compares
                // below minVersion or above maxVersion. Both bounds are inclusive, so a version
                // that compares equal to either bound passes.
                if (!AdSessionManager.UNCHECKED_VERSION.equals(versionStr)
                        && (TextUtils.isEmpty(versionStr)
                        || VersionUtils.compare(versionStr, request.adapterInfo.minVersion) < 0
                        || VersionUtils.compare(versionStr, request.adapterInfo.maxVersion) > 0)) {
                    jsonObject.put(StringFog.decrypt("", ""), false);

                    if (eventDispatcher != null) {
                        TaskRunner.post(new EventTask(eventDispatcher, placementId, EventType.REJECTED));
                    }

                    ErrorReporter.report(StringFog.decrypt("", ""),
                            BuilderText.build("", "",
                                    BuilderAppend.append("", "", new StringBuilder().append(networkName), versionStr)),
                            (Throwable) null, true, true, false);

                    // Only immediate requests report the rejection to the init listener, as
                    // AD_NETWORK_VERSION_NOT_SUPPORTED_YET with a message that ends with the
                    // adapter version.
                    if (request.isImmediate()) {
                        InitListener initListener = (InitListener) adManager.getInitListener();
                        ISAdQualityInitError initError = ISAdQualityInitError.AD_NETWORK_VERSION_NOT_SUPPORTED_YET;
                        StringBuilder builder = new StringBuilder();
                        com.mbridge.msdk.advanced.manager.e.v(request.adapterInfo.name, "", builder, "");
                        String errorMessage = BuilderText.build("", "",
                                builder.append(request.versionInfo.getVersion()));
                        initListener.adQualitySdkInitFailed(initError, errorMessage);
                    }
                    // Before the early return, a key is removed from the JSON, so a rejected
                    // request never reaches the init code below.
                    jsonObject.remove(StringFog.decrypt("", ""));
                    return;
                }
            }

            InitRunnable initRunnable = new InitRunnable(adManager, request, placementId);

            // Immediate requests run init at once. Other requests go through the dispatcher's
            // listener group, and nothing runs when there is no dispatcher.
            if (request.isImmediate()) {
                TaskRunner.execute(initRunnable);
            } else if (eventDispatcher != null) {
                String placement = placementId;

                ListenerGroup group = eventDispatcher.listenerGroup;
                // With no group, or with a closed group, init runs at once, just as it does for an
                // immediate request.
                if (group == null) {
                    TaskRunner.execute(initRunnable);
                } else {
                    ListenerWrapper listener = new ListenerWrapper(initRunnable);
                    if (group.closed) {
                        TaskRunner.execute(initRunnable);
                    } else {
                        long now = System.currentTimeMillis();
                        boolean open;
                        // The event is queued with the current time, and the listener holds the
                        // init runnable instead of it being executed here.
                        group.pending.add(new QueuedEvent(placement, listener, now));
                        open = group.active;

                        // When the group is active, each pending event not yet dispatched is
                        // marked and posted as QUEUED. The flag keeps later calls from posting it
                        // twice. The loop walks a copy of the list, so changes to group.pending
                        // during the loop do not affect it.
                        if (open) {
                            Iterator i = new ArrayList(group.pending).iterator();

                            while (true) {
                                if (!i.hasNext()) {
                                    break;
                                }
                                QueuedEvent q = (QueuedEvent) i.next();
                                if (!q.dispatched) {
                                    q.dispatched = true;
                                    EventDispatcher ed = group.dispatcher;
                                    TaskRunner.post(new EventTask(ed, q.placement, EventType.QUEUED));
                                }
                            }
                        }
                    }
                }
            }
        }
        // The dispatch-only paths and the init path all end here by removing a key from the JSON.
        jsonObject.remove(StringFog.decrypt("", ""));
    }

    /**
     * The ERROR event is posted only when a dispatcher exists. The error is always reported, with
     * the placement id appended to the message.
     */
    @Override
    public final void onFailure(Throwable ex) {
        EventDispatcher eventDispatcher = adManager.eventDispatcher;
        if (eventDispatcher != null) {
            TaskRunner.post(new EventTask(eventDispatcher, placementId, EventType.ERROR));

        }
        ErrorReporter.report(StringFog.decrypt("", ""),
                StringFog.decrypt("", "") + placementId, ex, true, true, true);
    }
}
