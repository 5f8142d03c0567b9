/*
 * Bundles seven unrelated jobs into one Runnable; run casts target to the type the chosen case
 * expects, so a mismatched kind and object fail with ClassCastException. Case 0 executes a
 * scheduled task, case 1 checks and binds a remote service, case 2 sets a bitmap over a black
 * layer as a view's background, case 3 reads dynamic and pinned shortcuts and hands a result to a
 * success handler, case 4 starts an activity for result and ends the process, case 5 clicks a view
 * inside a TextInputLayout, and any other kind starts a config fetch unless backoff is active.
 */
package app.task2;

import app.backdrop.BitmapBackground;
import app.callbacks.ContinuationDispatcher;
import app.callbacks.TaskDispatcher;
import app.config.BackoffMetadata;
import app.config.ConfigStreamClient;
import app.core2.ImmediateExecutor;
import app.core2.StringList;
import app.ignite.IgniteListener;
import app.ignite.IgniteServiceConnection;
import app.logging.SdkLog;
import app.reporting.ErrorCategory;
import app.reporting.ErrorReason;
import app.reporting.ErrorReporter;
import app.shortcuts.AppShortcutsClient;
import app.support.SdkUtils;
import app.util.GamesUtil;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.quarono.lib.QuaroNoHelper;
import com.fyber.inneractive.sdk.ignite.p_2;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.games.internal.v2.appshortcuts.PlayGamesAppShortcutsActivity;
import com.google.android.gms.games.internal.v2.appshortcuts.zzg;
import com.google.android.gms.games.internal.v2.appshortcuts.zzr;
import com.google.android.gms.games.zzd;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.safedk.android.utils.Logger;

import io.bidmachine.media3.exoplayer.mediacodec.s_2;
import io.bidmachine.rendering.model.V_2;

import java.util.Date;

/**
 * Runs one of several deferred actions on {@code target}, chosen by {@code kind}.
 */
public final class DispatchRunnable implements Runnable {

    /**
     * Values 0 to 5 pick the matching case; every other value, negatives included, runs the
     * config-stream branch.
     */
    public final int kind;
    public final Object target;

    /**
     * The object comes first and the kind second, the reverse of the field order.
     */
    public DispatchRunnable(Object obj, int i7) {
        this.kind = i7;
        this.target = obj;
    }

    @Override
    public final void run() {
        boolean shouldConnect;
        switch (this.kind) {
            case 0:
                ((ScheduledTask) this.target).task.execute();
                return;
            case 1:
                IgniteServiceConnection connection = (IgniteServiceConnection) this.target;
                // The lookup and bind run under the connection's lock, which is released on every
                // exit, including the early return inside the catch.
                synchronized (connection.lock) {
                    Intent intent = new Intent();
                    intent.setClassName(connection.packageName, "com.digitalturbine.ignite.cl.IgniteRemoteService");
                    Context serviceContext = connection.context;
                    handled:
                    {
                        // With no context nothing happens at all: no bind, no log and no listener
                        // callback.
                        if (serviceContext != null) {
                            PackageManager packageManager = serviceContext.getPackageManager();
                            ComponentName component = intent.getComponent();
                            unavailable:
                            {
                                if (component == null) {
                                    ResolveInfo resolveInfo = packageManager.resolveService(intent, 0);
                                    if (resolveInfo == null || resolveInfo.serviceInfo == null) {
                                        break unavailable;
                                    }
                                    ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                                    component = new ComponentName(serviceInfo.packageName, serviceInfo.name);
                                }
                                String packageName = component.getPackageName();
                                try {
                                    // The listed enabled-setting codes, or an ApplicationInfo
                                    // whose enabled flag is false, mark the package as
                                    // unavailable.
                                    int applicationEnabledSetting = packageManager.getApplicationEnabledSetting(packageName);
                                    if (applicationEnabledSetting == 2 || applicationEnabledSetting == 3 || applicationEnabledSetting == 4) {
                                        break unavailable;
                                    }
                                    if (!packageManager.getApplicationInfo(packageName, 0).enabled) {
                                        break unavailable;
                                    }
                                } catch (PackageManager.NameNotFoundException | IllegalArgumentException unused) {
                                    // A package that cannot be found, or an argument the package
                                    // manager rejects, is treated the same as a disabled one.
                                    break unavailable;
                                }
                                // The component is checked only after the package passes, and one
                                // of the two listed settings takes the same unavailable path.
                                int componentEnabledSetting = packageManager.getComponentEnabledSetting(component);
                                if (componentEnabledSetting != 2 && componentEnabledSetting != 3) {
                                    try {
                                        IgniteServiceConnection boundConnection = (IgniteServiceConnection) this.target;
                                        // A successful bind leaves through handled with no
                                        // callback here; later results arrive on the connection,
                                        // which is passed as the ServiceConnection.
                                        if (boundConnection.context.bindService(intent, boundConnection, 33)) {
                                            break handled;
                                        }
                                    } catch (Throwable th) {
                                        // On a throw the listener is told at once, and the catch
                                        // always leaves by return or break handled, so each failed
                                        // attempt gives exactly one onFailure call.
                                        p_2 logger = SdkLog.shared.logger;
                                        if (logger != null) {
                                            logger.e("Failed to bind IgniteRemoteService", new Object[]{th});
                                        }
                                        IgniteListener failedListener = connection.listener;
                                        if (failedListener != null) {
                                            failedListener.onFailure("Service not available");
                                        }
                                        // This failure returns quietly, with no error report.
                                        if (th.getMessage() != null && th.getMessage().contains("Too many bind requests")) {
                                            return;
                                        }
                                        // Other bind failures are also reported before leaving
                                        // the handled block.
                                        ErrorReporter.report(ErrorCategory.ONE_DT_GENERAL_ERROR, SdkUtils.buildErrorParams(th, ErrorReason.IGNITE_SERVICE_UNAVAILABLE));
                                        break handled;
                                    }
                                }
                            }
                            // Reached from every break out of the unavailable block: an unresolved
                            // service, or a disabled package or component; also after a refused bind.
                            SdkLog.log("%s : Ignite service not available (disabled)", "IgniteAuthenticationComponent");
                            IgniteListener listener = connection.listener;
                            if (listener != null) {
                                listener.onFailure("Service not available");
                            }
                        }
                    }
                }
                return;
            case 2:
                BitmapBackground background = (BitmapBackground) this.target;
                // MEASURED_STATE_MASK is opaque black as a color; LayerDrawable draws in array
                // order, so black sits under the bitmap and shows through its transparent parts.
                ColorDrawable colorDrawable = new ColorDrawable(ViewCompat.MEASURED_STATE_MASK);
                background.view.setBackground(new LayerDrawable(new Drawable[]{colorDrawable, new BitmapDrawable(background.view.getResources(), background.view.bitmap)}));
                return;
            case 3:
                QuaroNoHelper quaroNoHelper = (QuaroNoHelper) this.target;
                Context context = quaroNoHelper.b;
                // Without a ShortcutManager the job ends silently.
                ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(ShortcutManager.class);
                if (shortcutManager != null) {
                    zzr shortcutConfig = GamesUtil.getShortcutConfig(context);
                    // Both shortcut lists are captured before any remote call, and the same lists
                    // feed either branch.
                    StringList dynamicSnapshot = QuaroNoHelper.buildPlayGamesShortcuts(shortcutManager.getDynamicShortcuts());
                    StringList pinnedSnapshot = QuaroNoHelper.buildPlayGamesShortcuts(shortcutManager.getPinnedShortcuts());
                    ImmediateExecutor immediateExecutor = ImmediateExecutor.INSTANCE;
                    Task task;
                    // Only a non-null config with a positive d takes the remote path; otherwise
                    // the local shortcut ids become an already-completed task.
                    if (shortcutConfig != null && shortcutConfig.d > 0) {
                        Api api = AppShortcutsClient.API;
                        Api.ApiOptions.NoOptions noOptions = Api.ApiOptions.NO_OPTIONS;
                        GoogleApi.Settings settings = GoogleApi.Settings.DEFAULT_SETTINGS;
                        AppShortcutsClient shortcutsClient = new AppShortcutsClient(context, api, noOptions, settings);
                        io.bidmachine.util.network.a_2 readCall = new io.bidmachine.util.network.a_2(shortcutsClient, shortcutConfig, dynamicSnapshot, pinnedSnapshot);
                        TaskApiCall.Builder method = TaskApiCall.builder();
                        method.setMethodKey(6744);
                        method.setFeatures(zzd.zzg);
                        method.setAutoResolveMissingFeatures(false);
                        method.run(readCall);
                        // The read runs as a client API call, and its result then goes, with both
                        // lists, to a continuation on the immediate executor.
                        task = shortcutsClient.doRead(method.build());
                        task = task.continueWith(immediateExecutor, new s_2(19, dynamicSnapshot, pinnedSnapshot));
                    } else {
                        zzg readResult = new zzg(QuaroNoHelper.collectShortcutIds(dynamicSnapshot), StringList.EMPTY, QuaroNoHelper.collectShortcutIds(pinnedSnapshot), StringList.EMPTY);
                        task = Tasks.forResult(readResult);
                    }
                    // Both branches end in one task, so a single success handler serves them; no
                    // failure listener is attached, so a failed read does nothing further.
                    task.addOnSuccessListener(immediateExecutor, new V_2(shortcutManager, 15));
                }
                return;
            case 4:
                PlayGamesAppShortcutsActivity playGamesAppShortcutsActivity = (PlayGamesAppShortcutsActivity)this.target;
                // The wrapper below skips the launch when the intent is null, but finish and
                // System.exit run either way, so the process ends here.
                safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(playGamesAppShortcutsActivity, playGamesAppShortcutsActivity.b, 1005000001);
                playGamesAppShortcutsActivity.finish();
                System.exit(0);
                return;
            case 5:
                View view = ((TextInputLayout) this.target).d.h;
                // Clicks the view, then jumps its drawables to their current state so the change
                // shows without a transition animation.
                view.performClick();
                view.jumpDrawablesToCurrentState();
                return;
            default:
                ConfigStreamClient streamClient = (ConfigStreamClient) this.target;
                synchronized (streamClient) {
                    // Checking canConnect and setting connectionRunning under one monitor keeps
                    // two runs from both starting a connection; the inner synchronized block
                    // re-enters that monitor.
                    shouldConnect = streamClient.canConnect();
                    if (shouldConnect) {
                        synchronized (streamClient) {
                            streamClient.connectionRunning = true;
                        }
                    }
                }
                if (shouldConnect) {
                    BackoffMetadata cached = streamClient.metadataClient.getBackoffMetadata();
                    // A clock reading of 1000 ms against a backoffEnd of 5000 ms schedules a retry
                    // instead of connecting.
                    if (new Date(streamClient.clock.currentTimeMillis()).before(cached.backoffEnd)) {
                        streamClient.retryWhenBackoffEnds();
                    } else {
                        FirebaseInstallationsApi installations = streamClient.installations;
                        Task tokenTask = installations.getToken();
                        Task idTask = installations.getId();
                        // Token and id are requested together; whenAllComplete waits for both even
                        // if one fails, and the continuation on the client's executor is given
                        // both tasks.
                        Task forInstallations = Tasks.whenAllComplete(new Task[]{
                                tokenTask,
                                idTask
                        }).continueWithTask(
                                streamClient.executor,
                                new ContinuationDispatcher(24, streamClient, tokenTask, idTask));
                        // Wrapping the single task in whenAllComplete makes the final step run
                        // after forInstallations finishes, whether it succeeded or failed.
                        Tasks.whenAllComplete(new Task[]{
                                forInstallations
                        }).continueWith(streamClient.executor, new TaskDispatcher(21, streamClient, forInstallations));
                    }
                }
                break;
        }
        return;
    }

    /**
     * Logs the call, then starts the activity for result with the given request code only when the
     * intent is non-null.
     */
    public static void safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
