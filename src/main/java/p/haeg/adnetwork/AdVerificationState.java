/*
 * Tracks, per ad, whether it has been shown or blocked, and turns verified, not-verified and block
 * results into callbacks. Each result goes first to an optional AdVerificationDelegate. For
 * verified and not-verified results both the delegate and an AHAnalyze listener are told. For a
 * block, a delegate takes the place of the listener path entirely. Listener calls are queued
 * through ClassAvailability.post or postDelayed. The two flags gate everything: once either is
 * set, later verified and not-verified results are dropped, and reset or destroy clears both.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.diagnostic.AHAdAnalyzedResult;
import com.mibefen.sdk.engine.listeners.AHAnalyze;
import com.mibefen.sdk.engine.listeners.AHIncident;
import com.mibefen.sdk.engine.listeners.AHListener;
import com.mibefen.sdk.engine.listeners.AdAnalyzedInfo;
import com.mibefen.sdk.engine.listeners.AdIncidentInfo;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdVerificationState {

    /**
     * Set by markShown once the ad starts showing. After that onAdVerified and onAdNotVerified
     * return early, and a full-screen block no longer asks for a new ad.
     */
    public AtomicBoolean hasShownAd;
    /**
     * Set only by a block call that has at least one blocking reason. It stops later verified and
     * not-verified results and keeps a repeated block from calling the listener's onAdBlocked
     * again.
     */
    public AtomicBoolean hasBlockedAd;
    public AdVerificationDelegate delegate = null;

    public AdVerificationState() {
        initFlags();
    }

    public void reset() {
        initFlags();
    }

    /**
     * After this, hasDelegate is false, so a later block takes the listener path instead of the
     * delegate.
     */
    public void destroy() {
        initFlags();
        if (delegate != null) {
            delegate.release();
        }
        delegate = null;
    }

    /**
     * Replaces both flags with new instances rather than setting them false. A delayed block task
     * reads the field when it runs, so a reset during the delay makes it see the fresh, unshown
     * flag.
     */
    public final void initFlags() {
        hasBlockedAd = new AtomicBoolean(false);
        hasShownAd = new AtomicBoolean(false);
    }

    public void onShowStarted() {
        markShown();
    }

    public final void onIncident(AdIncidentInfo adIncidentInfo) {
    }

    public final void onAnalyzed(AdAnalyzedInfo adAnalyzedInfo) {
    }

    public boolean hasDelegate() {
        return delegate != null;
    }

    public void markShown() {
        hasShownAd.set(true);
    }

    public void setDelegate(AdVerificationDelegate delegate) {
        this.delegate = delegate;
    }

    public AdVerificationDelegate getDelegate() {
        return delegate;
    }

    /**
     * The message is built only when SDK logging is enabled. A null network, format or view prints
     * as empty, the user-defined app and domain lines appear only when non-empty, and the view is
     * identified by its hash code.
     */
    public void reportIncident(@NonNull AdIncidentInfo adIncidentInfo) {
        if (SdkSettings.INSTANCE.isLoggingEnabled()) {
            Logger2.log("Orvane Incident Detected - \n" +
                    " AdNetwork: " + (adIncidentInfo.getAdNetwork() != null ? adIncidentInfo.getAdNetwork() : "") + "\n" +
                    " AdFormat: " + (adIncidentInfo.getAdFormat() != null ? adIncidentInfo.getAdFormat().name() : "") + "\n" +
                    " AdUnitId: " + adIncidentInfo.getUnitId() + "\n" +
                    " CreativeId: " + adIncidentInfo.getCreativeId() + "\n" +
                    " Blocking Reasons: " + Arrays.toString(adIncidentInfo.getBlockReasons()) + "\n" +
                    " Reporting Reasons: " + Arrays.toString(adIncidentInfo.getReportReasons()) + "\n" +
                    " ShouldLoadNewAd: " + adIncidentInfo.getShouldLoadNewAd() +
                    (!TextUtils.isEmpty(adIncidentInfo.getUserDefineApp()) ? "\n User Define App: " + adIncidentInfo.getUserDefineApp() : "") +
                    (!TextUtils.isEmpty(adIncidentInfo.getUserDefineDomain()) ? "\n User Define Domain: " + adIncidentInfo.getUserDefineDomain() : "") +
                    "\n AdView Object HashCode: " + (adIncidentInfo.getView() != null ? adIncidentInfo.getView().hashCode() : ""));
        }
    }

    /**
     * Does nothing once the ad has been shown or blocked. Otherwise the delegate is told first,
     * then an AdAnalyzedInfo is posted, but only to an AHAnalyze listener; any other AHListener
     * type receives nothing.
     */
    public void onAdNotVerified(@Nullable Object adObject, @NonNull AdFormat adFormat, AdSdk adSdk, @NonNull String adUnitId, @NonNull DirectMediationAdNotVerifyReason reason, @Nullable AHListener ahAnalyzedListener) {
        if (hasShownAd.get()) {
            return;
        }
        if (hasBlockedAd.get()) {
            return;
        }
        if (delegate != null) {
            delegate.onAdNotVerified(adObject, adFormat, reason, adSdk, adUnitId);
        }
        if (ahAnalyzedListener == null) {
            Logger2.log("onAdNotVerified - ahAnalyzedListener is null can not deliver callback to publisher");
            return;
        }

        // The reason is mapped by toAnalyzedResult; for example, TIMEOUT becomes
        // WILL_ANALYZE_ON_DISPLAY.
        AdAnalyzedInfo adAnalyzedInfo = new AdAnalyzedInfo(toAnalyzedResult(reason));
        adAnalyzedInfo.setView(adObject);
        adAnalyzedInfo.setAdFormat(adFormat);
        adAnalyzedInfo.setUnitId(adUnitId);
        adAnalyzedInfo.setAdNetwork(adSdk);

        if (ahAnalyzedListener instanceof AHAnalyze) {
            ClassAvailability.post(() -> {
                ((AHAnalyze) ahAnalyzedListener).onAdAnalyzed(adAnalyzedInfo);
                onAnalyzed(adAnalyzedInfo);
            });
        }
    }
    /**
     * Same gating and delivery as onAdNotVerified, but the result is always
     * ANALYZED_SUCCESSFULLY_ON_AD_LOAD.
     */
    public void onAdVerified(@Nullable Object adObject, @NonNull AdFormat adFormat, AdSdk adSdk, @NonNull String adUnitId, @Nullable AHListener ahAnalyzedListener) {
        if (hasShownAd.get()) {
            return;
        }
        if (hasBlockedAd.get()) {
            return;
        }
        if (delegate != null) {
            delegate.onAdVerified(adObject, adFormat, adSdk, adUnitId);
        }
        if (ahAnalyzedListener == null) {
            Logger2.log("onAdVerified - ahAnalyzedListener is null can not deliver callback to publisher");
            return;
        }

        AdAnalyzedInfo adAnalyzedInfo = new AdAnalyzedInfo(AHAdAnalyzedResult.ANALYZED_SUCCESSFULLY_ON_AD_LOAD);
        adAnalyzedInfo.setView(adObject);
        adAnalyzedInfo.setAdFormat(adFormat);
        adAnalyzedInfo.setUnitId(adUnitId);
        adAnalyzedInfo.setAdNetwork(adSdk);

        if (ahAnalyzedListener instanceof AHAnalyze) {
            ClassAvailability.post(() -> {
                ((AHAnalyze) ahAnalyzedListener).onAdAnalyzed(adAnalyzedInfo);
                onAnalyzed(adAnalyzedInfo);
            });
        }
    }

    public void onAdBlocked(@Nullable Object adObject, @NonNull AdFormat adFormat, @NonNull AdSdk adSdk, @Nullable String creativeId, @NonNull String adUnitId, @Nullable AHListener ahAnalyzedListener, @NonNull Set<AdBlockReason> blockedReasons, @NonNull Set<AdBlockReason> reportReasons, @Nullable String userDefinedBlockApp, @Nullable String userDefinedBlockDomain) {
        // A call with neither blocking nor reporting reasons has no effect. A report-only call is
        // still delivered but leaves hasBlockedAd untouched.
        if (blockedReasons.isEmpty() && reportReasons.isEmpty()) {
            return;
        }
        // Captured before the flag is set, so the delayed task can tell a first block from a
        // repeat.
        boolean previouslyBlocked = hasBlockedAd.get();

        if (!blockedReasons.isEmpty()) {
            hasBlockedAd.set(true);
        }

        // A non-full-screen format always asks for a new ad; a full-screen format asks only if it
        // has not been shown yet.
        boolean shouldLoadNewAd = adFormat.isFullScreenFormat() ? !hasShownAd.get() : true;

        // With a delegate, only the delegate is called, with the current shown flag; logging, the
        // listener and the delayed task are all skipped.
        if (delegate != null) {
            delegate.onAdBlocked(adObject, adFormat, adSdk, creativeId, adUnitId, blockedReasons, reportReasons, userDefinedBlockApp, userDefinedBlockDomain, shouldLoadNewAd, hasShownAd.get());
            return;
        }

        if (ahAnalyzedListener == null) {
            return;
        }
        AdIncidentInfo incidentInfo = new AdIncidentInfo(blockedReasons.toArray(new AdBlockReason[0]), reportReasons.toArray(new AdBlockReason[0]), shouldLoadNewAd, userDefinedBlockApp, userDefinedBlockDomain);
        incidentInfo.setView(adObject);
        incidentInfo.setAdFormat(adFormat);
        incidentInfo.setUnitId(adUnitId);
        incidentInfo.setAdNetwork(adSdk);
        incidentInfo.setCreativeId(creativeId);
        reportIncident(incidentInfo);
        // hasShownAd is read again when the task runs. A show during the delay therefore makes
        // shouldLoadNewAd false for a full-screen onAdBlocked.
        ClassAvailability.postDelayed(() -> {
            // Only the first blocking call reaches onAdBlocked; report-only calls and repeats skip
            // it.
            if (!blockedReasons.isEmpty() && !previouslyBlocked) {
                incidentInfo.setShouldLoadNewAd(!adFormat.isFullScreenFormat() || !hasShownAd.get());
                ahAnalyzedListener.onAdBlocked(incidentInfo);
                onIncident(incidentInfo);
            }
            if (ahAnalyzedListener instanceof AHIncident) {
                // Here the value computed at call time is used, and it is false whenever there
                // were only reporting reasons.
                incidentInfo.setShouldLoadNewAd(!blockedReasons.isEmpty() && shouldLoadNewAd);
                ((AHIncident) ahAnalyzedListener).onAdIncident(incidentInfo);
            }
        }, getIncidentDelay(shouldLoadNewAd, adFormat));
    }

    /**
     * Example: a full-screen ad blocked before it was shown waits 800 ms; a banner, or a
     * full-screen ad already shown, is posted with no delay.
     */
    public final long getIncidentDelay(boolean shouldLoadNewAd, AdFormat adFormat) {
        if (shouldLoadNewAd && adFormat.isFullScreenFormat()) {
            return 800L;
        } else {
            return 0L;
        }
    }

    public final AHAdAnalyzedResult toAnalyzedResult(@NonNull DirectMediationAdNotVerifyReason notVerifyReason) {
        // TIMEOUT and AD_VALIDATED_ON_DISPLAY defer analysis until display. Every other reason is
        // reported as an unsupported network or version mismatch.
        switch (notVerifyReason) {
            case TIMEOUT:
            case AD_VALIDATED_ON_DISPLAY:
                return AHAdAnalyzedResult.WILL_ANALYZE_ON_DISPLAY;
            default:
                return AHAdAnalyzedResult.NOT_ANALYZED_UNSUPPORTED_AD_NETWORK_OR_VERSION_MISMATCH;
        }
    }
}
