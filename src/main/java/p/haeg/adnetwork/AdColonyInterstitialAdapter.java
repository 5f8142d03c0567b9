/*
 * Forwards every callback of an AdColony interstitial to the app's own listener, which comes from
 * the mediation parameters, and uses the open and close events to run an AdTracker. The tracker is
 * created only in onOpened, so the click and close handlers skip tracking until an ad has opened.
 * getAdListener hands the wrapping listener, not the app's listener, to the base class.
 */
package p.haeg.adnetwork;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.adcolony.interstitial.AdColonyInterstitialWrapper;

public class AdColonyInterstitialAdapter extends AdWrapper<AdColonyInterstitialWrapper> {

	/**
	 * Each handler except onRequestFilled calls the superclass default first, does any tracking
	 * work next and forwards last; forwarding is skipped when the mediation params carried no
	 * listener.
	 */
	public final AdColonyInterstitialListener adColonyListener = new AdColonyInterstitialListener() {
		public void onClicked(AdColonyInterstitial interstitial) {
			super.onClicked(interstitial);
			if (tracker != null) {
				tracker.onAdClicked();
			}
			if (listener != null) {
				listener.onClicked(interstitial);
			}
		}

		public void onClosed(AdColonyInterstitial interstitial) {
			super.onClosed(interstitial);
			if (tracker != null) {
				// Closing records the close and then stops the tracker, in that order; the tracker
				// field itself stays set.
				tracker.onAdClosed();
				tracker.onStop();
			}
			if (listener != null) {
				listener.onClosed(interstitial);
			}
		}

		public void onExpiring(AdColonyInterstitial interstitial) {
			super.onExpiring(interstitial);
			if (listener != null) {
				listener.onExpiring(interstitial);
			}
		}

		public void onIAPEvent(AdColonyInterstitial interstitial, String productId, int engagementType) {
			super.onIAPEvent(interstitial, productId, engagementType);
			if (listener != null) {
				listener.onIAPEvent(interstitial, productId, engagementType);
			}
		}

		public void onLeftApplication(AdColonyInterstitial interstitial) {
			super.onLeftApplication(interstitial);
			if (listener != null) {
				listener.onLeftApplication(interstitial);
			}
		}

		public void onOpened(AdColonyInterstitial interstitial) {
			super.onOpened(interstitial);
			// Each open builds a fresh tracker that replaces any earlier one, and its ad info is
			// built from the wrapper held in adRef rather than from the interstitial passed in.
			onAdAvailable();
			tracker = new AdTracker(new AdNetworkParams(adSource, createAdInfo(adRef.get(), null, null), interstitial, eventBus, ahListener, inAppBidding));
			tracker.track(interstitial);
			if (listener != null) {
				listener.onOpened(interstitial);
			}
		}

		public void onRequestFilled(AdColonyInterstitial interstitial) {
			if (listener != null) {
				listener.onRequestFilled(interstitial);
			}
		}

		public void onRequestNotFilled(AdColonyZone zone) {
			super.onRequestNotFilled(zone);
			if (listener != null) {
				listener.onRequestNotFilled(zone);
			}
		}

		public void onAudioStarted(AdColonyInterstitial interstitial) {
			super.onAudioStarted(interstitial);
			if (listener != null) {
				listener.onAudioStarted(interstitial);
			}
		}

		public void onAudioStopped(AdColonyInterstitial interstitial) {
			super.onAudioStopped(interstitial);
			if (listener != null) {
				listener.onAudioStopped(interstitial);
			}
		}
	};


	public final AdColonyInterstitialListener listener;

	public AdColonyInterstitialAdapter(@NonNull MediationParams mediationParams) {
		super(mediationParams);

		// The cast throws ClassCastException if the mediation listener is some other type; a null
		// listener passes through and turns off forwarding.
		this.listener = (AdColonyInterstitialListener) mediationParams.getListener();

		init();
	}

	@Override
	public void onPrepare() {
	}

	@Override
	public void attachCallbacks() {

	}

	@Nullable
	@Override
	public Object getAdListener() {
		return adColonyListener;
	}

	@NonNull
	public MediatorExtraData createAdInfo(AdColonyInterstitialWrapper adNetworkAdRef, String destinationUrl, Object eventListener) {
		return new MediatorExtraData(AdSdk.ADCOLONY, adNetworkAdRef, AdFormat.INTERSTITIAL);
	}
}
