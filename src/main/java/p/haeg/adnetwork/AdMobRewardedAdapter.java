/*
 * Adapts an AdMob rewarded ad to the wrapper base class. RewardedLoadListener receives the load,
 * reports it through TaskScheduler, and then, in a queued step, stores the ad, saves the ad's own
 * full-screen callback and installs FullScreenListener in its place. FullScreenListener feeds the
 * tracker and forwards each event to that saved callback. State shared across the classes sits on
 * the adapter: adRef, tracker, dismissedFlag and the two task handles. An ad-blocking event from
 * the event bus forces a dismissal, and release restores the saved callback and clears the fields.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.admob.rewarded.AHAdMobRewardedAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdMobRewardedAdapter extends AdWrapper<AHAdMobRewardedAd> {

	/**
	 * Set by the first dismissal of a loaded ad and cleared on each new load and on release, so
	 * the SDK's dismissal and a forced one from the blocking event are handled only once.
	 */
	public final AtomicBoolean dismissedFlag = new AtomicBoolean(false);
	/**
	 * The callback the ad carried before FullScreenListener replaced it; events are forwarded to
	 * it and it is put back on release.
	 */
	public FullScreenContentCallback fullScreenCallback;
	public RewardedAdLoadCallback loadCallback;
	public FullScreenContentCallback dismissCallback;
	public RewardedAdLoadCallback loadListener;
	/**
	 * pendingRequest is set by prepareLoad and shownRequest by bindAd, and releasePending releases
	 * both.
	 */
	public AdTaskHandle pendingRequest = null;
	public AdTaskHandle shownRequest = null;
	public List<EventListener2<?>> eventList;
	public RewardedAdHolder rewardedAdHolder;

	@Override
	public void onPrepare() {

	}

	public AdMobRewardedAdapter(@NonNull MediationParams mediationParams) {
		super(mediationParams);

		this.loadCallback = new RewardedLoadListener(this);

		this.dismissCallback = new FullScreenListener(this);

		// registerEvents runs before init(), so the blocking event is subscribed only if the base
		// constructor has already set eventBus.
		loadRewardHolder();

		registerEvents();

		this.loadListener = (RewardedAdLoadCallback) mediationParams.getListener();

		init();
	}

	@Override
	public void attachCallbacks() {
		// FullScreenListener is installed only once a tracker exists; until then the ad keeps its
		// original callback.
		if (adRef.get() != null) {
			if (adRef.get().getAdMobRewardedAd() != null) {
				if (tracker != null) {
					adRef.get().getAdMobRewardedAd().setFullScreenContentCallback(dismissCallback);
				}
			}
		}
	}

	@Override
	public void release() {
		if (adRef.get() != null) {
			if (adRef.get().getAdMobRewardedAd() != null) {
				// The original callback is put back under the same tracker condition
				// attachCallbacks used to install ours.
				if (tracker != null) {
					adRef.get().getAdMobRewardedAd().setFullScreenContentCallback(fullScreenCallback);
				}
			}
		}
		this.fullScreenCallback = null;

		this.loadCallback = null;

		this.dismissCallback = null;

		this.loadListener = null;

		this.dismissedFlag.set(false);

		releasePending();

		super.release();
	}

	public final void releasePending() {
		// The handles are cleared, so repeated calls do nothing after the first.
		if (shownRequest != null) {
			shownRequest.release();
			shownRequest = null;
		}
		if (pendingRequest != null) {
			pendingRequest.release();
			pendingRequest = null;
		}
	}

	public final void loadRewardHolder() {
		rewardedAdHolder = (RewardedAdHolder) AdElementsGeneralHolder.getInstance().getAdapter(AdSdk.ADMOB, AdFormat.REWARDED);

	}

	public final void registerEvents() {
		eventList = new ArrayList<>();

		eventList.add(new EventListener2<>(Event.ON_AD_BLOCKING_ON_DISPLAY, this::onAdBlockingOnDisplay));

		if (eventBus != null) {
			eventBus.subscribeAll(eventList);
		}
	}

	@Override
	public void onReset() {
		super.onReset();
		// The holder is fetched again so a reset adapter uses the one currently registered for
		// AdMob rewarded.
		loadRewardHolder();
	}

	@Nullable
	@Override
	public Object getLoadCallback() {
		return loadCallback;
	}

	@Nullable
	@Override
	public Object getAdListener() {
		return getLoadCallback();
	}

	@NonNull
	public MediatorExtraData createAdInfo(AHAdMobRewardedAd adNetworkAdRef, String destinationUrl, Object eventListener) {
		RewardedAd rewardedAd = adNetworkAdRef.getAdMobRewardedAd();

		if (rewardedAd != null) {
			// When the wrapper holds no ad yet, adUnitId keeps its previous value.
			adUnitId = rewardedAd.getAdUnitId();
		}
		return new MediatorExtraData(AdSdk.ADMOB, rewardedAd, AdFormat.REWARDED, adUnitId);
	}

	/**
	 * This enters the same dismissal path the SDK would, so the dismissedFlag guard stops a second
	 * run.
	 */
	private void dismissFullScreen() {
		dismissCallback.onAdDismissedFullScreenContent();
	}

	public final void handleAd(@NonNull RewardedAd rewardedAd) {
		// The app's load callback is told first; the ad is then stored only if the wrapper is
		// still reachable.
		if (loadListener != null) {
			loadListener.onAdLoaded(rewardedAd);
			clearLoadState();
		}
		if (adRef.get() != null) {
			adRef.get().setRewardedAd(rewardedAd);
		}
	}

	/**
	 * The blocked argument is not read; any exception from the dismissal is logged instead of
	 * being passed back to the event bus.
	 */
	public final l6.y_2 onAdBlockingOnDisplay(boolean blocked) {
		try {
			ClassChecker.run(this::dismissFullScreen);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return l6.y_2.a;
	}

	public static class FullScreenListener extends FullScreenContentCallback {

		public final AdMobRewardedAdapter adapter;

		public FullScreenListener(AdMobRewardedAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onAdClicked() {
			super.onAdClicked();

			if (adapter.tracker != null) {
				adapter.tracker.onAdClicked();
			}

			if (adapter.fullScreenCallback != null) {
				adapter.fullScreenCallback.onAdClicked();
			}

		}

		@Override
		public void onAdDismissedFullScreenContent() {
			// The dismissal is handled only once per loaded ad.
			if (adapter.dismissedFlag.get()) {
				return;
			}

			adapter.dismissedFlag.set(true);


			super.onAdDismissedFullScreenContent();
			if (adapter.tracker != null) {
				adapter.tracker.onAdClosed();
			}
			// unbindAd is passed to awaitEvents with the two limit events, so the ad and its
			// callback are cleared only in that continuation, not here.
			adapter.eventBus.awaitEvents(new Event[]{Event.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, Event.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD}, this::unbindAd);
		}

		@Override
		public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
			super.onAdFailedToShowFullScreenContent(adError);
			if (adapter.fullScreenCallback != null) {
				adapter.fullScreenCallback.onAdFailedToShowFullScreenContent(adError);

			}

			// A failed show detaches the callback and drops the stored ad before a retry is
			// requested, so the retry starts without the old ad.
			if (adapter.adRef.get() != null) {
				if (adapter.adRef.get().getAdMobRewardedAd() != null) {
					adapter.adRef.get().getAdMobRewardedAd().setFullScreenContentCallback(null);
				}
			}
			if (adapter.adRef.get() != null) {
				adapter.adRef.get().setRewardedAd(null);
			}

			adapter.onRequestRetry();
		}

		@Override
		public void onAdImpression() {
			super.onAdImpression();
			if (adapter.fullScreenCallback != null) {
				adapter.fullScreenCallback.onAdImpression();

			}
		}

		@Override
		public void onAdShowedFullScreenContent() {
			super.onAdShowedFullScreenContent();
			adapter.adSource.markShown();

			if (adapter.tracker != null) {
				// bindAd stores its handle in shownRequest, which releasePending later releases.
				bindAd();
				adapter.tracker.track(adapter.adRef.get().getAdMobRewardedAd());
			}

			// onAdShown, like onDismissComplete below, runs only when the ad had an original
			// callback, because each shares that null check.
			if (adapter.fullScreenCallback != null) {
				adapter.fullScreenCallback.onAdShowedFullScreenContent();

				adapter.onAdShown();
			}

		}

		private void dismissInternal() {

			if (adapter.fullScreenCallback != null) {
				adapter.fullScreenCallback.onAdDismissedFullScreenContent();

				adapter.onDismissComplete();
			}
		}

		public final void bindAd() {
			adapter.shownRequest = AHAdMobRewardedAdTaskWrapper.DEFAULT.bindAd(new TaskParams<>(
				new WeakReference<>(adapter.adRef.get().getAdMobRewardedAd()),
				adapter.tracker.getInfo().getAdId(),
				adapter.tracker.getInfo().getAdFormat(),
				adapter.rewardedAdHolder,
				null));
		}

		private l6.y_2 unbindAd() {

			// Forwarding to the original callback is queued through runLater instead of called
			// directly, and then the ad's callback and the stored ad are cleared.
			ClassChecker.runLater(this::dismissInternal);

			if (adapter.adRef.get() != null) {
				if (adapter.adRef.get().getAdMobRewardedAd() != null) {
					adapter.adRef.get().getAdMobRewardedAd().setFullScreenContentCallback(null);
				}
			}
			if (adapter.adRef.get() != null) {
				adapter.adRef.get().setRewardedAd(null);
			}

			return l6.y_2.a;
		}

	}

	public static class RewardedLoadListener extends RewardedAdLoadCallback {

		public final AdMobRewardedAdapter adapter;

		public RewardedLoadListener(AdMobRewardedAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
			super.onAdLoaded(rewardedAd);

			// A new ad may be dismissed again, so the once-only guard is reset.
			adapter.dismissedFlag.set(false);

			adapter.onAdAvailable();

			// With no live wrapper the ad goes straight to handleAd, which skips reporting, the
			// paid-event handle and attachCallbacks.
			if (adapter.adRef.get() == null) {
				adapter.handleAd(rewardedAd);
				return;
			}
			adapter.adRef.get().setRewardedAd(rewardedAd);

			// The first adapter that served the ad without an error names the source.
			String adapterClassName = null;
			// Picks the first response with no error and a non-empty class name; for example,
			// [error, "X"] gives "X", and when every response has an error or an empty name the
			// AdMob SDK name is used.
			for (AdapterResponseInfo info : rewardedAd.getResponseInfo().getAdapterResponses()) {
				if (info.getAdError() == null) {
					if (!TextUtils.isEmpty(info.getAdapterClassName())) {
						adapterClassName = info.getAdapterClassName();
						break;
					}
				}
			}

			if (adapterClassName == null) {
				adapterClassName = AdSdk.ADMOB.getName();
			}

			String finalAdapterClassName = adapterClassName;
			// reportLoad runs as the scheduled task, and its result goes to handleLoadAsync, which
			// ignores it and queues handleAd; the app's load callback therefore fires only after
			// reporting.
			TaskScheduler.getInstance().schedule(
				new DispatchFunction1(() -> reportLoad(rewardedAd, finalAdapterClassName)),
				result -> handleLoadAsync(rewardedAd, result)
			);

		}

		@Override
		public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
			super.onAdFailedToLoad(loadAdError);
			if (adapter.loadListener != null) {
				adapter.loadListener.onAdFailedToLoad(loadAdError);

			}
		}

		public final void prepareLoad(RewardedAd rewardedAd) {
			// The handle receives a getter and a setter for the ad's paid-event listener so it can
			// read it and replace it; releasePending releases it later.
			adapter.pendingRequest = new AdTaskHandle(
				rewardedAd::getOnPaidEventListener,
				listener -> {
					rewardedAd.setOnPaidEventListener(listener);
					return l6.y_2.a;
				},
				adapter.scope,
				adapter.eventBus,
				null
			);
		}

		private void reportLoad(RewardedAd rewardedAd, String adapterClassName) {
			if (adapter.adRef != null) {
				if (adapter.adRef.get() != null) {
					MediatorExtraData adInfo = adapter.createAdInfo(adapter.adRef.get(), null, null);
					AdInfoReporter.reportResponseInfo(rewardedAd.getResponseInfo(), adInfo);
					AdInfoReporter.reportAd(rewardedAd, adInfo, adapterClassName);
					adapter.notifyLoaded(adapter.adRef.get().getAdMobRewardedAd(), adInfo, adapterClassName);
					// When isLoadable returns false, the tracker is taken from the request state
					// and told about the loaded ad; that tracker is what lets attachCallbacks
					// install FullScreenListener.
					if (!adapter.isLoadable(adapter.requestState, AdFormat.REWARDED)) {
						adapter.tracker = adapter.requestState.getNetworkAd();
						if (adapter.tracker != null) {
							adapter.tracker.onAdLoaded(adapter.requestState.getLoadedAd());
						}
					}
				}
			}
		}

		private void handleLoadAsync(RewardedAd rewardedAd, Object result) {
			ClassChecker.runLater(() -> handleAd(rewardedAd));
		}

		private void handleAd(RewardedAd rewardedAd) {
			adapter.handleAd(rewardedAd);
			prepareLoad(rewardedAd);
			// The original callback must be saved before attachCallbacks replaces it, because
			// forwarding and release both depend on it.
			adapter.fullScreenCallback = rewardedAd.getFullScreenContentCallback();
			adapter.attachCallbacks();
		}

	}

}
